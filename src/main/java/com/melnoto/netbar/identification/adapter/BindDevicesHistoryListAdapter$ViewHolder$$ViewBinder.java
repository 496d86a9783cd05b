/*
 * Binds the three TextViews of a device-history row (type, OS version and bind time) into the
 * holder's fields by id, and clears them again on unbind.
 */
package com.melnoto.netbar.identification.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melnoto.netbar.identification.R;

public class BindDevicesHistoryListAdapter$ViewHolder$$ViewBinder<T extends BindDevicesHistoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and then cast by its id. findRequiredView fails, quoting the field name,
   * when the layout lacks that id, so the error appears when the holder is built rather than at a
   * later setText call.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.os_ver_tv, "field 'osVerTv'");
    target.osVerTv = finder.castView(view, R.id.os_ver_tv, "field 'osVerTv'");
    view = finder.findRequiredView(source, R.id.bind_time_tv, "field 'bindTimeTv'");
    target.bindTimeTv = finder.castView(view, R.id.bind_time_tv, "field 'bindTimeTv'");
  }

  @Override public void unbind(T target) {
    target.typeTv = null;
    target.osVerTv = null;
    target.bindTimeTv = null;
  }
}
