/*
 * Binds the three notification check boxes of a NotificationSettingActivity to views found by id
 * in the given source, and clears those fields again on unbind.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;

public class NotificationSettingActivity$$ViewBinder<T extends NotificationSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, then cast to the field's type, with the quoted field
    // name labelling the lookup.
    view = finder.findRequiredView(source, R.id.cb_newmsg, "field 'cbNewmsg'");
    target.cbNewmsg = finder.castView(view, R.id.cb_newmsg, "field 'cbNewmsg'");
    view = finder.findRequiredView(source, R.id.cb_sound, "field 'cbSound'");
    target.cbSound = finder.castView(view, R.id.cb_sound, "field 'cbSound'");
    view = finder.findRequiredView(source, R.id.cb_shock, "field 'cbShock'");
    target.cbShock = finder.castView(view, R.id.cb_shock, "field 'cbShock'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.cbNewmsg = null;
    target.cbSound = null;
    target.cbShock = null;
  }
}
