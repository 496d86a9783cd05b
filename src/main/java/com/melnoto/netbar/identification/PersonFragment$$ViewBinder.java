/*
 * Binds PersonFragment's layout to its fields and click handler. bind looks up each view by id in
 * source, casts it into the matching field of target and attaches click listeners, and unbind
 * clears those fields again. bind must run after the layout is inflated, because findRequiredView
 * fails on any id it cannot find; the string argument names the field or method in that failure
 * message. Every click listener here forwards to the single target.onViewClicked, which branches
 * on the view id. unbind nulls the eight view fields but leaves the listeners on the views in
 * place.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter T lets this binder serve PersonFragment or any subclass. target is final in
 * bind so the anonymous listeners can capture it.
 */
public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before the next cast or
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title_middle, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.tv_title_right, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.jifei_ll, "field 'jifeiLl'");
    target.jifeiLl = finder.castView(view, R.id.jifei_ll, "field 'jifeiLl'");
    // head_riv is the only view that is both stored in a field and given a click listener, so its
    // failure message names both.
    view = finder.findRequiredView(source, R.id.head_riv, "field 'headRiv' and method 'onViewClicked'");
    target.headRiv = finder.castView(view, R.id.head_riv, "field 'headRiv'");
    // DebouncingOnClickListener drops a click that comes right after another one. doClick then
    // hands the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.coupon_tv, "field 'couponTv'");
    target.couponTv = finder.castView(view, R.id.coupon_tv, "field 'couponTv'");
    view = finder.findRequiredView(source, R.id.integral_tv, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.integral_tv, "field 'integralTv'");
    // From here on, views are looked up only to attach clicks and are not kept in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.me_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qrlogin_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_wallet_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_points_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_coupons_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.consume_history_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ocr_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind. After this, fragment code that touches them must check
   * for null.
   */
  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mTitleRightTv = null;
    target.jifeiLl = null;
    target.headRiv = null;
    target.userNameTv = null;
    target.balanceTv = null;
    target.couponTv = null;
    target.integralTv = null;
  }
}
