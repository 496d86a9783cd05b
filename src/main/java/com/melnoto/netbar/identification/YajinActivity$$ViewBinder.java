/*
 * Connects YajinActivity's layout to its fields. bind looks up three required views by id and
 * stores them in myYuETv, alertTv and btnAction. It also routes clicks on btn_action to the
 * activity's onClick. unbind clears the same three references.
 */
package com.melnoto.netbar.identification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YajinActivity$$ViewBinder<T extends YajinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_yu_e_tv, "field 'myYuETv'");
    target.myYuETv = finder.castView(view, R.id.my_yu_e_tv, "field 'myYuETv'");
    view = finder.findRequiredView(source, R.id.alert_tv, "field 'alertTv'");
    target.alertTv = finder.castView(view, R.id.alert_tv, "field 'alertTv'");
    view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'");
    // The debouncing listener drops rapid repeated taps and passes the remaining ones through
    // doClick to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * This only clears the references; it leaves the click listener attached to the view.
   */
  @Override public void unbind(T target) {
    target.myYuETv = null;
    target.alertTv = null;
    target.btnAction = null;
  }
}
