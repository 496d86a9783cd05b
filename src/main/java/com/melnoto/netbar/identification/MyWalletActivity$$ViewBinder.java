/*
 * Connects a MyWalletActivity's views and click handling to its layout. bind looks up the list,
 * the balance text and the deposit-status text by id and stores them in the target. It then routes
 * clicks on btn_exit, scan_yajin_tv and faq_tv to the single target.onClick, which tells them
 * apart by view id. Each click passes through a listener that filters rapid repeats. unbind nulls
 * only the three fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.my_yu_e_tv, "field 'myYuETv'");
    target.myYuETv = finder.castView(view, R.id.my_yu_e_tv, "field 'myYuETv'");
    view = finder.findRequiredView(source, R.id.yajin_status_tv, "field 'yajinStatusTv'");
    target.yajinStatusTv = finder.castView(view, R.id.yajin_status_tv, "field 'yajinStatusTv'");
    // The view variable is reused; after this point only the listener keeps a reference to each
    // clickable view.
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_yajin_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.faq_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptr = null;
    target.myYuETv = null;
    target.yajinStatusTv = null;
  }
}
