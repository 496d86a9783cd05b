/*
 * Binds ExchangeCouponActivity's key input and action button, and routes debounced button taps to
 * onClick with the tapped view; unbind clears both fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeCouponActivity$$ViewBinder<T extends ExchangeCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field couponKeyEt is bound to the id my_yu_e_tv, so the layout must give that id to an
    // EditText, or castView fails.
    view = finder.findRequiredView(source, R.id.my_yu_e_tv, "field 'couponKeyEt'");
    target.couponKeyEt = finder.castView(view, R.id.my_yu_e_tv, "field 'couponKeyEt'");
    view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.couponKeyEt = null;
    target.btnAction = null;
  }
}
