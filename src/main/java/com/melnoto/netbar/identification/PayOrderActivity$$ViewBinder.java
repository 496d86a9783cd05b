/*
 * Connects PayOrderActivity's layout to its fields and its click handler. bind looks up each view
 * id in the source: five views are stored in fields and also forward clicks, two are stored
 * without a listener, and two row containers only get a listener. Every listener calls the single
 * onViewClicked, which tells the views apart by id. unbind clears the seven fields that bind set.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout, so a layout without any of these ids fails here at bind time rather than later with
    // a null field.
    view = finder.findRequiredView(source, R.id.tv_orderid, "field 'tvOrderid' and method 'onViewClicked'");
    target.tvOrderid = finder.castView(view, R.id.tv_orderid, "field 'tvOrderid'");
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, so a
    // quick double tap on the pay button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice' and method 'onViewClicked'");
    target.tvPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payzb, "field 'payzb' and method 'onViewClicked'");
    target.payzb = finder.castView(view, R.id.payzb, "field 'payzb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paywx, "field 'paywx' and method 'onViewClicked'");
    target.paywx = finder.castView(view, R.id.paywx, "field 'paywx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_orderid, "field 'llOrder'");
    target.llOrder = finder.castView(view, R.id.ll_orderid, "field 'llOrder'");
    view = finder.findRequiredView(source, R.id.recharge_xy_tv, "field 'rechargeXyTv'");
    target.rechargeXyTv = finder.castView(view, R.id.recharge_xy_tv, "field 'rechargeXyTv'");
    // The two row containers have no field; a tap anywhere on a row goes to onViewClicked like its
    // radio button, so both ids must stay in that switch.
    view = finder.findRequiredView(source, R.id.rl_zfb, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.tvOrderid = null;
    target.tvPayPrice = null;
    target.payzb = null;
    target.paywx = null;
    target.btnPay = null;
    target.llOrder = null;
    target.rechargeXyTv = null;
  }
}
