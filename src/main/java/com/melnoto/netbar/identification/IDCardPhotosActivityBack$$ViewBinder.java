/*
 * Wires the activity's views after its layout is inflated. bind looks up each required view by id,
 * stores the two image views and the next button in the target's fields, and routes clicks through
 * debouncing listeners to the target's onClick or onViewClicked. unbind clears the stored fields.
 */
package com.melnoto.netbar.identification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IDCardPhotosActivityBack$$ViewBinder<T extends com.melnoto.netbar.identification.IDCardPhotosActivityBack> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.front_iv, "field 'frontIv'");
    target.frontIv = finder.castView(view, R.id.front_iv, "field 'frontIv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both frame layouts get only a listener and no field, and onViewClicked tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.front_fl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_fl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the three stored fields are nulled; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.frontIv = null;
    target.backIv = null;
    target.btnNext = null;
  }
}
