/*
 * Binds the three TextView fields of AuthIDcardStatusActivity from its layout by id and clears
 * them on unbind. Every lookup uses findRequiredView, so a layout lacking one of these ids fails
 * during bind instead of leaving a null field.
 */
package com.melnoto.netbar.identification;

import butterknife.ButterKnife;

public class AuthIDcardStatusActivity$$ViewBinder<T extends AuthIDcardStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.realnameTv = finder.castView(finder.findRequiredView(source, R.id.realname_tv, "field 'realnameTv'"), R.id.realname_tv, "field 'realnameTv'");
    target.idcardEt = finder.castView(finder.findRequiredView(source, R.id.idcard_et, "field 'idcardEt'"), R.id.idcard_et, "field 'idcardEt'");
    target.statusTv = finder.castView(finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'"), R.id.status_tv, "field 'statusTv'");
  }

  @Override public void unbind(T target) {
    target.realnameTv = null;
    target.idcardEt = null;
    target.statusTv = null;
  }
}
