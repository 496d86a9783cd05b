/*
 * Copies views from the inflated layout into the seven view fields of UpdateIDcardActivity, and
 * clears those fields again on unbind. bind looks up each view by its id with findRequiredView. If
 * the id is absent, that call fails, and the quoted description names the field in the error.
 * castView then converts the view to the field's declared type. unbind sets every field bound here
 * back to null, so the activity no longer holds the views.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;

public class UpdateIDcardActivity$$ViewBinder<T extends UpdateIDcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'");
    target.ivAlert = finder.castView(view, R.id.iv_alert, "field 'ivAlert'");
    view = finder.findRequiredView(source, R.id.alert_tv, "field 'alertTv'");
    target.alertTv = finder.castView(view, R.id.alert_tv, "field 'alertTv'");
    view = finder.findRequiredView(source, R.id.alert_invalid_tv, "field 'alertInvalidTv'");
    target.alertInvalidTv = finder.castView(view, R.id.alert_invalid_tv, "field 'alertInvalidTv'");
    view = finder.findRequiredView(source, R.id.start_tv, "field 'startTv'");
    target.startTv = finder.castView(view, R.id.start_tv, "field 'startTv'");
    view = finder.findRequiredView(source, R.id.end_tv, "field 'endTv'");
    target.endTv = finder.castView(view, R.id.end_tv, "field 'endTv'");
  }

  /**
   * Must mirror bind: any field added there needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.btnOk = null;
    target.btnCancel = null;
    target.ivAlert = null;
    target.alertTv = null;
    target.alertInvalidTv = null;
    target.startTv = null;
    target.endTv = null;
  }
}
