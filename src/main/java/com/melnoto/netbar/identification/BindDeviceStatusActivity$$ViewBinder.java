/*
 * Binds the four views of the device-status screen to their activity fields by id. bind looks up
 * each as a required view and casts it to the field's type, and unbind clears the same fields; no
 * click listeners are set here.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;

public class BindDeviceStatusActivity$$ViewBinder<T extends BindDeviceStatusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
        target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
        view = finder.findRequiredView(source, R.id.os_ver_tv, "field 'osVerTv'");
        target.osVerTv = finder.castView(view, R.id.os_ver_tv, "field 'osVerTv'");
        view = finder.findRequiredView(source, R.id.bind_time_tv, "field 'bindTimeTv'");
        target.bindTimeTv = finder.castView(view, R.id.bind_time_tv, "field 'bindTimeTv'");
        // ptr is the pull-to-refresh list that the activity pages through for binding history.
        view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
        target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    }

    @Override
    public void unbind(T target) {
        target.typeTv = null;
        target.osVerTv = null;
        target.bindTimeTv = null;
        target.ptr = null;
    }
}
