/*
 * Connects a MyPointsActivity's views and click handling to its layout. bind looks up the list and
 * the points text by id and stores them in the target. It also routes faq_tv clicks to
 * target.onClick through a listener that filters rapid repeat clicks. unbind nulls the two fields
 * again.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyPointsActivity$$ViewBinder<T extends MyPointsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.points_tv, "field 'pointsTv'");
    target.pointsTv = finder.castView(view, R.id.points_tv, "field 'pointsTv'");
    view = finder.findRequiredView(source, R.id.faq_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptr = null;
    target.pointsTv = null;
  }
}
