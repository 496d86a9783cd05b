package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;

import com.view.PullToRefreshListView.PullToRefreshListView;

public class MyConsumeHistoryActivity$$ViewBinder<T extends MyConsumeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ptr = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
  }

  @Override
  public void unbind(T target) {
    target.ptr = null;
  }
}
