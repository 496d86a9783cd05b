/*
 * Binds the four TextViews of a coupon row (title, expiry, mark and quota) into the holder's
 * fields by id, and nulls them on unbind.
 */
package com.melnoto.netbar.identification.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melnoto.netbar.identification.R;

public class CouponsListAdapter$ViewHolder$$ViewBinder<T extends CouponsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout that lacks any of these ids fails here when the holder is built, and the message
   * quotes the field name.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_aldTime, "field 'tvAldTime'");
    target.tvAldTime = finder.castView(view, R.id.tv_aldTime, "field 'tvAldTime'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_quota, "field 'tvQuota'");
    target.tvQuota = finder.castView(view, R.id.tv_quota, "field 'tvQuota'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvAldTime = null;
    target.tvMark = null;
    target.tvQuota = null;
  }
}
