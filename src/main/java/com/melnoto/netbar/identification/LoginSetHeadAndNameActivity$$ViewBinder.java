/*
 * Binds the nickname-and-avatar screen's views into a LoginSetHeadAndNameActivity. It assigns the
 * nickname field and avatar image, and sends clicks on the avatar and the next button to
 * target.onClick through ButterKnife's debouncing listener. unbind clears the two fields but
 * leaves the listeners.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginSetHeadAndNameActivity$$ViewBinder<T extends com.melnoto.netbar.identification.LoginSetHeadAndNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickName_et, "field 'nickNameEt'");
    target.nickNameEt = finder.castView(view, R.id.nickName_et, "field 'nickNameEt'");
    // One lookup serves both the headIv field and its click listener, so the description names
    // both in any missing-view error.
    view = finder.findRequiredView(source, R.id.head_riv, "field 'headIv' and method 'onClick'");
    target.headIv = finder.castView(view, R.id.head_riv, "field 'headIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.nickNameEt = null;
    target.headIv = null;
  }
}
