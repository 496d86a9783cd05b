/*
 * Connects the activity's layout to its fields and click handlers. bind looks up the two image
 * views and the Next button and assigns them to the target's fields. It routes Next to onClick and
 * the two frame layouts to onViewClicked through debouncing click listeners. unbind clears the
 * three fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IDCardPhotosActivity$$ViewBinder<T extends IDCardPhotosActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.front_iv, "field 'frontIv'");
    target.frontIv = finder.castView(view, R.id.front_iv, "field 'frontIv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener (new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {target.onClick(p0);}
    });
    // Both frames call the same onViewClicked, which tells front from back by the clicked view's
    // id; neither frame is kept in a field.
    view = finder.findRequiredView(source, R.id.front_fl, "method 'onViewClicked'");
    view.setOnClickListener (new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {target.onViewClicked(p0);}
    });
    view = finder.findRequiredView(source, R.id.back_fl, "method 'onViewClicked'");
    view.setOnClickListener (new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {target.onViewClicked(p0);}
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on their views.
    target.frontIv = null;
    target.backIv = null;
    target.btnNext = null;
  }
}
