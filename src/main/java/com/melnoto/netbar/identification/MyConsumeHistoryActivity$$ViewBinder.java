/*
 * Binds the required view with id ptr into the activity's ptr field, failing if that view is
 * missing, and clears the field on unbind.
 */
package com.melnoto.netbar.identification;

import butterknife.ButterKnife;

public class MyConsumeHistoryActivity$$ViewBinder<T extends MyConsumeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ptr = finder.castView(finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
  }

  @Override
  public void unbind(T target) {
    target.ptr = null;
  }
}
