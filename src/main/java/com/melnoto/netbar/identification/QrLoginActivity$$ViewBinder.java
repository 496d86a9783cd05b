/*
 * Connects a QrLoginActivity instance to its inflated layout. bind looks up each required view by
 * resource ID in source, casts it to the type of the matching target field and stores it there. It
 * also attaches debounced click listeners to six views, and all of them forward to the one
 * target.onViewClicked(View), which has to tell the views apart by ID. bind must run before the
 * activity reads any of these fields, and unbind sets each field that bind stored back to null.
 */
package com.melnoto.netbar.identification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by QrLoginActivity so the binder can assign that class's view fields directly,
 * which needs those fields to be visible within this package, not private.
 */
public class QrLoginActivity$$ViewBinder<T extends QrLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for each ID; a missing view makes findRequiredView throw
   * with the quoted description, so the layout must contain every ID looked up here or bind fails
   * at the first absent one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and overwritten by the next, so each listener has to be
    // attached right after its own lookup and before the following one.
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    // castView returns the view typed to whatever field it is assigned to, so a layout view whose
    // class does not match the field's declared type fails during bind rather than later at first
    // use.
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.rate_tv, "field 'rateTv'");
    target.rateTv = finder.castView(view, R.id.rate_tv, "field 'rateTv'");
    view = finder.findRequiredView(source, R.id.online_rate_flag_tv, "field 'rateFalgTv'");
    target.rateFalgTv = finder.castView(view, R.id.online_rate_flag_tv, "field 'rateFalgTv'");
    view = finder.findRequiredView(source, R.id.timeout_ll, "field 'timeoutLL'");
    target.timeoutLL = finder.castView(view, R.id.timeout_ll, "field 'timeoutLL'");
    view = finder.findRequiredView(source, R.id.unitPrice_tv, "field 'unitPriceTv'");
    target.unitPriceTv = finder.castView(view, R.id.unitPrice_tv, "field 'unitPriceTv'");
    view = finder.findRequiredView(source, R.id.hour_tv, "field 'hourTv'");
    target.hourTv = finder.castView(view, R.id.hour_tv, "field 'hourTv'");
    view = finder.findRequiredView(source, R.id.pc_fl, "field 'pcFl'");
    target.pcFl = finder.castView(view, R.id.pc_fl, "field 'pcFl'");
    view = finder.findRequiredView(source, R.id.barname_tv, "field 'barnameTv'");
    target.barnameTv = finder.castView(view, R.id.barname_tv, "field 'barnameTv'");
    view = finder.findRequiredView(source, R.id.pc_name_tv, "field 'pcNameTv'");
    target.pcNameTv = finder.castView(view, R.id.pc_name_tv, "field 'pcNameTv'");
    view = finder.findRequiredView(source, R.id.pc_ip_tv, "field 'pcIpTv'");
    target.pcIpTv = finder.castView(view, R.id.pc_ip_tv, "field 'pcIpTv'");
    view = finder.findRequiredView(source, R.id.jf_ll, "field 'jfLl'");
    target.jfLl = finder.castView(view, R.id.jf_ll, "field 'jfLl'");
    view = finder.findRequiredView(source, R.id.cb_set, "field 'cbSet'");
    target.cbSet = finder.castView(view, R.id.cb_set, "field 'cbSet'");
    // The description names both the field and the click method because this single lookup serves
    // both, so an error for et_hour covers either use.
    view = finder.findRequiredView(source, R.id.et_hour, "field 'etHour' and method 'onViewClicked'");
    target.etHour = finder.castView(view, R.id.et_hour, "field 'etHour'");
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled
    // and re-enabled on the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_minute, "field 'etMinute' and method 'onViewClicked'");
    target.etMinute = finder.castView(view, R.id.et_minute, "field 'etMinute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.hour_flag_tv, "field 'hourFlagTv'");
    target.hourFlagTv = finder.castView(view, R.id.hour_flag_tv, "field 'hourFlagTv'");
    view = finder.findRequiredView(source, R.id.min_flag_tv, "field 'minFlagTv'");
    target.minFlagTv = finder.castView(view, R.id.min_flag_tv, "field 'minFlagTv'");
    view = finder.findRequiredView(source, R.id.timeout_flag_tv, "field 'timeoutFlagTv'");
    target.timeoutFlagTv = finder.castView(view, R.id.timeout_flag_tv, "field 'timeoutFlagTv'");
    view = finder.findRequiredView(source, R.id.rgb_pay, "field 'rgbPay'");
    target.rgbPay = finder.castView(view, R.id.rgb_pay, "field 'rgbPay'");
    view = finder.findRequiredView(source, R.id.rgb_alert, "field 'rgbAlert'");
    target.rgbAlert = finder.castView(view, R.id.rgb_alert, "field 'rgbAlert'");
    view = finder.findRequiredView(source, R.id.rgp_jf, "field 'rgpJf'");
    target.rgpJf = finder.castView(view, R.id.rgp_jf, "field 'rgpJf'");
    view = finder.findRequiredView(source, R.id.jfset_ll, "field 'jfsetLl'");
    target.jfsetLl = finder.castView(view, R.id.jfset_ll, "field 'jfsetLl'");
    view = finder.findRequiredView(source, R.id.fade_ll, "field 'fadeLL'");
    target.fadeLL = finder.castView(view, R.id.fade_ll, "field 'fadeLL'");
    view = finder.findRequiredView(source, R.id.timer_ll, "field 'timerLL'");
    target.timerLL = finder.castView(view, R.id.timer_ll, "field 'timerLL'");
    view = finder.findRequiredView(source, R.id.zcqx_tv, "field 'zcqxTv'");
    target.zcqxTv = finder.castView(view, R.id.zcqx_tv, "field 'zcqxTv'");
    view = finder.findRequiredView(source, R.id.noset_onlinetime_tv, "field 'nosetOnlineTimeTv'");
    target.nosetOnlineTimeTv = finder.castView(view, R.id.noset_onlinetime_tv, "field 'nosetOnlineTimeTv'");
    view = finder.findRequiredView(source, R.id.zxstarttime_tv, "field 'zxstarttimeTv'");
    target.zxstarttimeTv = finder.castView(view, R.id.zxstarttime_tv, "field 'zxstarttimeTv'");
    view = finder.findRequiredView(source, R.id.zxendtime_tv, "field 'zxendTimeTv'");
    target.zxendTimeTv = finder.castView(view, R.id.zxendtime_tv, "field 'zxendTimeTv'");
    view = finder.findRequiredView(source, R.id.zhuanchang_ll, "field 'zhuanchangLl'");
    target.zhuanchangLl = finder.castView(view, R.id.zhuanchang_ll, "field 'zhuanchangLl'");
    view = finder.findRequiredView(source, R.id.alert_tv, "field 'alertTv'");
    target.alertTv = finder.castView(view, R.id.alert_tv, "field 'alertTv'");
    view = finder.findRequiredView(source, R.id.jg_ll, "field 'jgLl'");
    target.jgLl = finder.castView(view, R.id.jg_ll, "field 'jgLl'");
    // The ID jfLogined_ll is stored in jgLoginedLl, and the description quotes the field name, so
    // an error message points at the field rather than at the ID.
    view = finder.findRequiredView(source, R.id.jfLogined_ll, "field 'jgLoginedLl'");
    target.jgLoginedLl = finder.castView(view, R.id.jfLogined_ll, "field 'jgLoginedLl'");
    // btnLogin and btnCheckOut share onViewClicked with the hour and minute inputs; the method
    // receives the clicked View, so each caller is told apart only by its ID.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_out, "field 'btnCheckOut' and method 'onViewClicked'");
    target.btnCheckOut = finder.castView(view, R.id.btn_check_out, "field 'btnCheckOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feilv_tv, "field 'feilvTv'");
    target.feilvTv = finder.castView(view, R.id.feilv_tv, "field 'feilvTv'");
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.online_time_tv, "field 'onlineTimeTv'");
    target.onlineTimeTv = finder.castView(view, R.id.online_time_tv, "field 'onlineTimeTv'");
    view = finder.findRequiredView(source, R.id.timeoutOperate_tv, "field 'timeoutOperateTv'");
    target.timeoutOperateTv = finder.castView(view, R.id.timeoutOperate_tv, "field 'timeoutOperateTv'");
    view = finder.findRequiredView(source, R.id.timeout_tv, "field 'timeoutTv'");
    target.timeoutTv = finder.castView(view, R.id.timeout_tv, "field 'timeoutTv'");
    view = finder.findRequiredView(source, R.id.jf_title_tv, "field 'jfTitleTv'");
    target.jfTitleTv = finder.castView(view, R.id.jf_title_tv, "field 'jfTitleTv'");
    view = finder.findRequiredView(source, R.id.zcalert_tv, "field 'zcalertTv'");
    target.zcalertTv = finder.castView(view, R.id.zcalert_tv, "field 'zcalertTv'");
    view = finder.findRequiredView(source, R.id.confirm_goin_tv, "field 'confirmGoinTv'");
    target.confirmGoinTv = finder.castView(view, R.id.confirm_goin_tv, "field 'confirmGoinTv'");
    view = finder.findRequiredView(source, R.id.zhuanchang_btns_ll, "field 'zhuanchangBtnsLl'");
    target.zhuanchangBtnsLl = finder.castView(view, R.id.zhuanchang_btns_ll, "field 'zhuanchangBtnsLl'");
    // These two buttons are looked up only to attach a click listener and are stored in no field,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_go_zhuanchang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_notgo_zhuanchang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call only after bind; from then on any activity code that reads these fields gets null, so it
   * must not run once the activity has unbound.
   */
  @Override public void unbind(T target) {
    target.refreshView = null;
    target.rateTv = null;
    target.rateFalgTv = null;
    target.timeoutLL = null;
    target.unitPriceTv = null;
    target.hourTv = null;
    target.pcFl = null;
    target.barnameTv = null;
    target.pcNameTv = null;
    target.pcIpTv = null;
    target.jfLl = null;
    target.cbSet = null;
    target.etHour = null;
    target.etMinute = null;
    target.hourFlagTv = null;
    target.minFlagTv = null;
    target.timeoutFlagTv = null;
    target.rgbPay = null;
    target.rgbAlert = null;
    target.rgpJf = null;
    target.jfsetLl = null;
    target.fadeLL = null;
    target.timerLL = null;
    target.zcqxTv = null;
    target.nosetOnlineTimeTv = null;
    target.zxstarttimeTv = null;
    target.zxendTimeTv = null;
    target.zhuanchangLl = null;
    target.alertTv = null;
    target.jgLl = null;
    target.jgLoginedLl = null;
    target.btnLogin = null;
    target.btnCheckOut = null;
    target.feilvTv = null;
    target.startTimeTv = null;
    target.onlineTimeTv = null;
    target.timeoutOperateTv = null;
    target.timeoutTv = null;
    target.jfTitleTv = null;
    target.zcalertTv = null;
    target.confirmGoinTv = null;
    target.zhuanchangBtnsLl = null;
  }
}
