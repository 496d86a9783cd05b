/*
 * ButterKnife binder that finds five views of AlertInfoActivity by id and assigns them to its
 * package-visible fields. Each lookup is required, so a layout missing one of these ids fails
 * during bind instead of leaving a null field.
 */
package com.melnoto.netbar.identification;

import butterknife.ButterKnife;

public class AlertInfoActivity$$ViewBinder<T extends AlertInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivAlert = finder.castView(finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'"), R.id.iv_alert, "field 'ivAlert'");
    target.alertTV = finder.castView(finder.findRequiredView(source, R.id.alert_tv, "field 'alertTV'"), R.id.alert_tv, "field 'alertTV'");
    target.alert1TV = finder.castView(finder.findRequiredView(source, R.id.alert1_tv, "field 'alert1TV'"), R.id.alert1_tv, "field 'alert1TV'");
    target.btnOk = finder.castView(finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'"), R.id.btn_ok, "field 'btnOk'");
    target.btnCancel = finder.castView(finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'");
  }

  /**
   * After this the fields are null again, so no code may touch them past unbind.
   */
  @Override public void unbind(T target) {
    target.ivAlert = null;
    target.alertTV = null;
    target.alert1TV = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
