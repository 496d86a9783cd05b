/*
 * Binds the title, time and points TextViews of a points-record row into the holder's fields by
 * id, and nulls them on unbind.
 */
package com.melnoto.netbar.identification.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melnoto.netbar.identification.R;

public class PointsRecordListAdapter$ViewHolder$$ViewBinder<T extends PointsRecordListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout that lacks any of these ids fails here when the holder is built, and the message
   * names the quoted field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvPoint = null;
  }
}
