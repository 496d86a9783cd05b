/*
 * Binds the password-reset screen's views to the activity's fields and wires its click handling.
 * bind looks up each required view by id and casts it into the matching field. It also attaches
 * debouncing click listeners to the SMS-code and submit buttons, and both listeners forward to
 * onViewClicked. unbind nulls the same six fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgetPWDActivity$$ViewBinder<T extends ForgetPWDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tel_et, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.tel_et, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.sms_code_et, "field 'smsCodeEt'");
    target.smsCodeEt = finder.castView(view, R.id.sms_code_et, "field 'smsCodeEt'");
    // This view gets both a field and a listener. The listener routes to the shared onViewClicked,
    // which tells the two buttons apart by view id.
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'getSmsCode' and method 'onViewClicked'");
    target.getSmsCode = finder.castView(view, R.id.get_sms_code, "field 'getSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.repassword_et, "field 'repasswordEt'");
    target.repasswordEt = finder.castView(view, R.id.repassword_et, "field 'repasswordEt'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.telEt = null;
    target.smsCodeEt = null;
    target.getSmsCode = null;
    target.passwordEt = null;
    target.repasswordEt = null;
    target.btnLogin = null;
  }
}
