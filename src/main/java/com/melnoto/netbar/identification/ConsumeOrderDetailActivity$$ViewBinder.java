/*
 * Connects ConsumeOrderDetailActivity's view fields to its layout, and its detail view's click to
 * onViewClicked. bind needs the activity's content view to be set already, since it looks up every
 * field by id in source; unbind later clears those fields. Each field goes through the same two
 * steps, find then cast, with a text naming the field that appears in the error if the view is
 * absent or has the wrong type.
 */
package com.melnoto.netbar.identification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ConsumeOrderDetailActivity$$ViewBinder<T extends ConsumeOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes ButterKnife throw here if the layout lacks any of these ids, rather
   * than leave a field null; castView then fits each view to the field's declared type, TextView
   * or LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.endtime_tv, "field 'endtimeTv'");
    target.endtimeTv = finder.castView(view, R.id.endtime_tv, "field 'endtimeTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.online_time_tv, "field 'onlineTimeTv'");
    target.onlineTimeTv = finder.castView(view, R.id.online_time_tv, "field 'onlineTimeTv'");
    view = finder.findRequiredView(source, R.id.coupon_pay_tv, "field 'couponPayTv'");
    target.couponPayTv = finder.castView(view, R.id.coupon_pay_tv, "field 'couponPayTv'");
    view = finder.findRequiredView(source, R.id.coupon_flag_tv, "field 'couponFlagTv'");
    target.couponFlagTv = finder.castView(view, R.id.coupon_flag_tv, "field 'couponFlagTv'");
    view = finder.findRequiredView(source, R.id.wallet_pay_tv, "field 'walletPayTv'");
    target.walletPayTv = finder.castView(view, R.id.wallet_pay_tv, "field 'walletPayTv'");
    view = finder.findRequiredView(source, R.id.otherPay_tv, "field 'otherPayTv'");
    target.otherPayTv = finder.castView(view, R.id.otherPay_tv, "field 'otherPayTv'");
    view = finder.findRequiredView(source, R.id.otherPay_flag_tv, "field 'otherPayFlagTv'");
    target.otherPayFlagTv = finder.castView(view, R.id.otherPay_flag_tv, "field 'otherPayFlagTv'");
    view = finder.findRequiredView(source, R.id.unpay_flag_tv, "field 'unpayFlagTv'");
    target.unpayFlagTv = finder.castView(view, R.id.unpay_flag_tv, "field 'unpayFlagTv'");
    view = finder.findRequiredView(source, R.id.unpay_tv, "field 'unpayTv'");
    target.unpayTv = finder.castView(view, R.id.unpay_tv, "field 'unpayTv'");
    // The four LinearLayout rows bound next are the ones setView shows or hides as whole rows,
    // depending on which payments the order has.
    view = finder.findRequiredView(source, R.id.coupon_ll, "field 'couponLl'");
    target.couponLl = finder.castView(view, R.id.coupon_ll, "field 'couponLl'");
    view = finder.findRequiredView(source, R.id.yu_e_ll, "field 'yuELl'");
    target.yuELl = finder.castView(view, R.id.yu_e_ll, "field 'yuELl'");
    view = finder.findRequiredView(source, R.id.payMethod_ll, "field 'payMethodLl'");
    target.payMethodLl = finder.castView(view, R.id.payMethod_ll, "field 'payMethodLl'");
    view = finder.findRequiredView(source, R.id.unpay_ll, "field 'unpayLl'");
    target.unpayLl = finder.castView(view, R.id.unpay_ll, "field 'unpayLl'");
    view = finder.findRequiredView(source, R.id.vipcard_alertv, "field 'vipcardAlertv'");
    target.vipcardAlertv = finder.castView(view, R.id.vipcard_alertv, "field 'vipcardAlertv'");
    view = finder.findRequiredView(source, R.id.tv_special, "field 'specialTv'");
    target.specialTv = finder.castView(view, R.id.tv_special, "field 'specialTv'");
    // This view is looked up only to attach a listener and no field holds it, which is why unbind
    // has no line for it.
    view = finder.findRequiredView(source, R.id.cusume_detail, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap opens the rating screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity holds no views after unbinding; the listener
   * on the detail view stays attached to that view.
   */
  @Override public void unbind(T target) {
    target.startTimeTv = null;
    target.endtimeTv = null;
    target.priceTv = null;
    target.onlineTimeTv = null;
    target.couponPayTv = null;
    target.couponFlagTv = null;
    target.walletPayTv = null;
    target.otherPayTv = null;
    target.otherPayFlagTv = null;
    target.unpayFlagTv = null;
    target.unpayTv = null;
    target.couponLl = null;
    target.yuELl = null;
    target.payMethodLl = null;
    target.unpayLl = null;
    target.vipcardAlertv = null;
    target.specialTv = null;
  }
}
