/*
 * Binds the login screen's views into a LoginActivity. bind looks up the phone field, password
 * field and show-password checkbox by id and assigns them to the target's fields. It then routes
 * clicks on the login and forgot-password buttons to target.onClick through ButterKnife's
 * debouncing listener. unbind clears only the three fields; the click listeners stay on the views.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends com.melnoto.netbar.identification.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted text names the member in
    // that error.
    view = finder.findRequiredView(source, R.id.tel_et, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.tel_et, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.cb_pwd, "field 'cbPwd'");
    target.cbPwd = finder.castView(view, R.id.cb_pwd, "field 'cbPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forgetpwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.telEt = null;
    target.passwordEt = null;
    target.cbPwd = null;
  }
}
