/*
 * Binds the three password fields of ChangePwdActivity to required layout views and sends
 * debounced clicks on the OK button to onViewClicked with no arguments; unbind nulls those fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldpwd_et, "field 'oldpwdEt'");
    target.oldpwdEt = finder.castView(view, R.id.oldpwd_et, "field 'oldpwdEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.repassword_et, "field 'repasswordEt'");
    target.repasswordEt = finder.castView(view, R.id.repassword_et, "field 'repasswordEt'");
    // The OK button only gets a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.oldpwdEt = null;
    target.passwordEt = null;
    target.repasswordEt = null;
  }
}
