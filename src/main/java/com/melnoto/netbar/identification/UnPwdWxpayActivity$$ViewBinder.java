/*
 * Binds UnPwdWxpayActivity's checkbox and button to views by id, and bind throws with the quoted
 * description if either view is missing. Button taps pass through a debouncing listener to the
 * activity's onClick, and unbind nulls both fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UnPwdWxpayActivity$$ViewBinder<T extends UnPwdWxpayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cbOpen = finder.castView(finder.findRequiredView(source, R.id.cb_open, "field 'cbOpen'"), R.id.cb_open, "field 'cbOpen'");
    View view;
    view = finder.findRequiredView(source, R.id.set_default_btn, "field 'setDefaultBtn' and method 'onClick'");
    target.setDefaultBtn = finder.castView(view, R.id.set_default_btn, "field 'setDefaultBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.cbOpen = null;
    target.setDefaultBtn = null;
  }
}
