/*
 * Looks up the required ptr view by ID during bind and stores it on the activity's ptr field, then
 * sets that field back to null in unbind.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;

public class RateInfoActivity$$ViewBinder<T extends RateInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
  }

  @Override public void unbind(T target) {
    target.ptr = null;
  }
}
