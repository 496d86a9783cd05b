/*
 * Binds the three view fields of UserInfoActivity from the layout and clears them on unbind. The
 * avatar view also gets a DebouncingOnClickListener that forwards taps to the activity's onClick,
 * so rapid repeated taps are collapsed into one.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_riv, "field 'headRiv' and method 'onClick'");
    target.headRiv = finder.castView(view, R.id.head_riv, "field 'headRiv'");
    // Attached to the same view just cast into headRiv, so onClick receives the avatar view and
    // matches R.id.head_riv.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.nickName_et, "field 'nickNameEt'");
    target.nickNameEt = finder.castView(view, R.id.nickName_et, "field 'nickNameEt'");
    view = finder.findRequiredView(source, R.id.userPhrase_et, "field 'userPhraseEt'");
    target.userPhraseEt = finder.castView(view, R.id.userPhrase_et, "field 'userPhraseEt'");
  }

  @Override public void unbind(T target) {
    target.headRiv = null;
    target.nickNameEt = null;
    target.userPhraseEt = null;
  }
}
