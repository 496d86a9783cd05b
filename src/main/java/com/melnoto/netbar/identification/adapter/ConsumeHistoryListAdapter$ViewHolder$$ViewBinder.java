/*
 * Binds the four TextViews of a consumption-history row (title, time, address and status) into the
 * holder's fields by id, and nulls them on unbind.
 */
package com.melnoto.netbar.identification.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melnoto.netbar.identification.R;

public class ConsumeHistoryListAdapter$ViewHolder$$ViewBinder<T extends ConsumeHistoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvStatus = null;
  }
}
