/*
 * Wires UnPwdPayIndexActivity's six fields to views by id and routes three views to its onClick:
 * the two add icons and the FAQ text. The FAQ text gets a click binding but no field. Every lookup
 * is required, so bind throws with the quoted description if the layout lacks any of these ids.
 * Each tap goes through a DebouncingOnClickListener, which drops taps that arrive in quick
 * succession. unbind nulls the six fields but leaves the listeners on the views.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UnPwdPayIndexActivity$$ViewBinder<T extends UnPwdPayIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.alipayDefaulTv = finder.castView(finder.findRequiredView(source, R.id.alipay_defaul_tv, "field 'alipayDefaulTv'"), R.id.alipay_defaul_tv, "field 'alipayDefaulTv'");
    View view;
    view = finder.findRequiredView(source, R.id.alipay_add_tv, "field 'alipayAddTv' and method 'onClick'");
    target.alipayAddTv = finder.castView(view, R.id.alipay_add_tv, "field 'alipayAddTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alipayOkTv = finder.castView(finder.findRequiredView(source, R.id.alipay_ok_tv, "field 'alipayOkTv'"), R.id.alipay_ok_tv, "field 'alipayOkTv'");
    target.wxpayDefaulTv = finder.castView(finder.findRequiredView(source, R.id.wxpay_defaul_tv, "field 'wxpayDefaulTv'"), R.id.wxpay_defaul_tv, "field 'wxpayDefaulTv'");
    view = finder.findRequiredView(source, R.id.wxpay_add_tv, "field 'wxpayAddTv' and method 'onClick'");
    target.wxpayAddTv = finder.castView(view, R.id.wxpay_add_tv, "field 'wxpayAddTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wxpayOkTv = finder.castView(finder.findRequiredView(source, R.id.wxpay_ok_tv, "field 'wxpayOkTv'"), R.id.wxpay_ok_tv, "field 'wxpayOkTv'");
    // faq_tv is looked up only to attach its click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.faq_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.alipayDefaulTv = null;
    target.alipayAddTv = null;
    target.alipayOkTv = null;
    target.wxpayDefaulTv = null;
    target.wxpayAddTv = null;
    target.wxpayOkTv = null;
  }
}
