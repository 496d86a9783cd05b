/*
 * Binds the ChangeAccountActivity's view fields to layout views found in the source. It routes
 * clicks on the SMS-code button and the login button to the target's onViewClicked through
 * debouncing listeners, and unbind clears the fields again.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangeAccountActivity$$ViewBinder<T extends ChangeAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails during binding rather than later when the
    // field is used; the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.realname_et, "field 'realnameEt'");
    target.realnameEt = finder.castView(view, R.id.realname_et, "field 'realnameEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.cb_pwd, "field 'cbPwd'");
    target.cbPwd = finder.castView(view, R.id.cb_pwd, "field 'cbPwd'");
    view = finder.findRequiredView(source, R.id.idcard_et, "field 'idcardEt'");
    target.idcardEt = finder.castView(view, R.id.idcard_et, "field 'idcardEt'");
    view = finder.findRequiredView(source, R.id.tel_et, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.tel_et, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.sms_code_et, "field 'smsCodeEt'");
    target.smsCodeEt = finder.castView(view, R.id.sms_code_et, "field 'smsCodeEt'");
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'getSmsCode' and method 'onViewClicked'");
    target.getSmsCode = finder.castView(view, R.id.get_sms_code, "field 'getSmsCode'");
    // The same looked-up view serves both as the field and as the click source, so one handler on
    // the target receives the view and switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button is only wired for clicks and gets no field.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on their views.
    target.realnameEt = null;
    target.passwordEt = null;
    target.cbPwd = null;
    target.idcardEt = null;
    target.telEt = null;
    target.smsCodeEt = null;
    target.getSmsCode = null;
  }
}
