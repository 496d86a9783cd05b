/*
 * Connects RechargeActivity's annotated fields and its onClick handler to the views of the loaded
 * layout. bind looks up each required view by id and casts it into the matching field. For six
 * views it also installs a click listener that forwards to target.onClick. unbind later clears the
 * twelve fields again. bind must run after the activity's content view is set, because every
 * lookup here is required.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to each lookup names the field or method that needs the view.
   * findRequiredView uses it in the error it raises when the id is missing from source. castView
   * then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rgb_5, "field 'rgb5'");
    target.rgb5 = finder.castView(view, R.id.rgb_5, "field 'rgb5'");
    view = finder.findRequiredView(source, R.id.rgb_10, "field 'rgb10'");
    target.rgb10 = finder.castView(view, R.id.rgb_10, "field 'rgb10'");
    view = finder.findRequiredView(source, R.id.rgb_30, "field 'rgb30'");
    target.rgb30 = finder.castView(view, R.id.rgb_30, "field 'rgb30'");
    view = finder.findRequiredView(source, R.id.rgb_50, "field 'rgb50'");
    target.rgb50 = finder.castView(view, R.id.rgb_50, "field 'rgb50'");
    view = finder.findRequiredView(source, R.id.rgb_100, "field 'rgb100'");
    target.rgb100 = finder.castView(view, R.id.rgb_100, "field 'rgb100'");
    view = finder.findRequiredView(source, R.id.rgb_200, "field 'rgb200'");
    target.rgb200 = finder.castView(view, R.id.rgb_200, "field 'rgb200'");
    view = finder.findRequiredView(source, R.id.rg1_money, "field 'rg1Money'");
    target.rg1Money = finder.castView(view, R.id.rg1_money, "field 'rg1Money'");
    view = finder.findRequiredView(source, R.id.rg2_money, "field 'rg2Money'");
    target.rg2Money = finder.castView(view, R.id.rg2_money, "field 'rg2Money'");
    view = finder.findRequiredView(source, R.id.payzb, "field 'payzb' and method 'onClick'");
    target.payzb = finder.castView(view, R.id.payzb, "field 'payzb'");
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat clicks before
    // they reach onClick. onClick adds a second guard of its own through YUtils.isFastDoubleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.paywx, "field 'paywx' and method 'onClick'");
    target.paywx = finder.castView(view, R.id.paywx, "field 'paywx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // RechargeActivity.onCreate replaces this listener right after binding, so taps on this text
    // do not reach onClick.
    view = finder.findRequiredView(source, R.id.recharge_xy_tv, "field 'rechargeXyTv' and method 'onClick'");
    target.rechargeXyTv = finder.castView(view, R.id.recharge_xy_tv, "field 'rechargeXyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The rows rl_zfb and rl_wx have no field and only forward clicks. onClick treats them the
    // same as the payzb and paywx buttons.
    view = finder.findRequiredView(source, R.id.rl_zfb, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rgb5 = null;
    target.rgb10 = null;
    target.rgb30 = null;
    target.rgb50 = null;
    target.rgb100 = null;
    target.rgb200 = null;
    target.rg1Money = null;
    target.rg2Money = null;
    target.payzb = null;
    target.paywx = null;
    target.btnRecharge = null;
    target.rechargeXyTv = null;
  }
}
