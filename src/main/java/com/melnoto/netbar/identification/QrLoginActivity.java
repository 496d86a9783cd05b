/*
 * Drives the screen that confirms a login scanned from a terminal's QR code and then shows the
 * running session. The scanned payload arrives as an intent extra. Either qrLogin or a
 * ScanQrcodeResult passed in the intent fills the page. specialtime switches between the
 * special-session layout and the normal layout, and confirmLogin posts the user's choices. After a
 * billing login succeeds, jfLoginSuccess draws the session and starts two java.util.Timer tasks:
 * one counts elapsed seconds up, and one counts down to the user's threshold and, at zero, runs
 * checkout or shows an alert. onlineInfo and refreshonlineInfo reload the session from the server,
 * and onNewIntent handles pushed action codes.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.drarolix.base.TActivity;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.AlertInfo;
import com.melnoto.netbar.identification.model.QrCodeBean;
import com.melnoto.netbar.identification.model.ScanQrcodeResult;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.pulltorefresh.PullToRefreshView;
import com.view.wheelview.NumberPopupWindow;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QrLoginActivity extends TActivity {

    @BindView(R.id.barname_tv)
    TextView barnameTv;
    @BindView(R.id.pc_name_tv)
    TextView pcNameTv;
    @BindView(R.id.fade_ll)
    LinearLayout fadeLL;
    @BindView(R.id.pc_fl)
    FrameLayout pcFl;
    @BindView(R.id.zcalert_tv)
    TextView zcalertTv;
    @BindView(R.id.btn_notgo_zhuanchang)
    TextView confirmGoinTv;
    @BindView(R.id.zhuanchang_btns_ll)
    LinearLayout zhuanchangBtnsLl;
    @BindView(R.id.zcqx_tv)
    TextView zcqxTv;
    @BindView(R.id.zhuangchang_ll)
    LinearLayout zhuanchangLl;
    @BindView(R.id.rate_tv)
    TextView rateTv;
    @BindView(R.id.rate_falg_tv)
    TextView rateFalgTv;
    @BindView(R.id.unit_price_tv)
    TextView unitPriceTv;
    @BindView(R.id.pc_ip_tv)
    TextView pcIpTv;
    @BindView(R.id.start_timeTv)
    TextView startTimeTv;
    @BindView(R.id.jf_ll)
    LinearLayout jfLl;
    @BindView(R.id.et_hour)
    TextView etHour;
    @BindView(R.id.hour_flag_tv)
    TextView hourFlagTv;
    @BindView(R.id.et_minute)
    TextView etMinute;
    @BindView(R.id.min_flag_tv)
    TextView minFlagTv;
    @BindView(R.id.cb_setOnlineTime)
    CheckBox cbSet;
    @BindView(R.id.rgb_pay)
    RadioButton rgbPay;
    @BindView(R.id.rgb_alert)
    RadioButton rgbAlert;
    @BindView(R.id.rgp_jf)
    RadioGroup rgpJf;
    @BindView(R.id.jfset_ll)
    LinearLayout jfsetLl;
    @BindView(R.id.btn_check_out)
    Button btnCheckOut;
    @BindView(R.id.jg_ll)
    LinearLayout jgLl;
    @BindView(R.id.current_consume_tv)
    TextView feilvTv;
    @BindView(R.id.online_time_tv)
    TextView onlineTimeTv;
    @BindView(R.id.timeout_action_tv)
    TextView timeoutOperateTv;
    @BindView(R.id.nosetOnlinetime_tv)
    TextView nosetOnlineTimeTv;
    @BindView(R.id.hour_tv)
    TextView hourTv;
    @BindView(R.id.timer_ll)
    LinearLayout timerLL;
    @BindView(R.id.timeout_ll)
    LinearLayout timeoutLL;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.jg_ll_logined)
    LinearLayout jgLoginedLl;
    @BindView(R.id.timeout_tv)
    TextView timeoutTv;
    @BindView(R.id.timeout_flag_tv)
    TextView timeoutFlagTv;
    @BindView(R.id.alert)
    TextView alertTv;
    @BindView(R.id.jf_title_tv)
    TextView jfTitleTv;
    @BindView(R.id.zx_start_time_tv)
    TextView zxstarttimeTv;
    @BindView(R.id.zx_end_time_tv)
    TextView zxendTimeTv;
    @BindView(R.id.refreshview)
    PullToRefreshView refreshView;

    /**
     * Assigned twice in onCreate. The second assignment builds a fresh TitleBuilder whose cancel
     * listener applies from then on, and later callbacks keep changing its texts and listeners.
     */
    private TitleBuilder titleBuilder;
    /**
     * Page data shared by every request. The intent, qrLogin, specialtime, confirmLogin or
     * onlineInfo replaces it wholesale, while refreshonlineInfo only updates selected fields in
     * place.
     */
    private ScanQrcodeResult scanQrcodeResult;
    /**
     * Scanned terminal identity. Its six fields are copied into every QR-based request. It is null
     * when the activity opens through startJfLogined, and refreshonlineInfo then falls back to the
     * cached barID, clientIP and clientMAC.
     */
    private QrCodeBean qrCodeBean;
    /**
     * isJfsys is true for the "jfsys" flag or when opened with jfLogined, and it chooses billing
     * layouts and request fields. isJfLogined marks a live billing session: it blocks Back,
     * triggers reloads in onResume and sets the title.
     */
    private boolean isJfsys, isJfLogined;
    private String sysFlag;

    private Timer showTimer;
    private TimerTask mTimerTask;
    private Timer showOnlineTimer;
    private TimerTask mOnlineTimerTask;
    /**
     * Upper bound in seconds for the threshold the user may pick. confirmLogin rejects larger
     * values and resets the pickers to this cap.
     */
    private int maxOnlineTime;
    /**
     * Status from the launching intent. Only the value 15 is tested, and it selects the
     * special-session layout when a ScanQrcodeResult was passed in.
     */
    private int status_code;
    /**
     * True while the special session is chosen or active. It suppresses threshold validation, is
     * sent as type "yes"/"no", and picks the warning text on checkout.
     */
    private boolean isZhuanchang;
    private String orderID;
    /**
     * Overwritten with the newest instance on each onCreate, so it points to the last created
     * screen.
     */
    public static QrLoginActivity instance;
    /**
     * Sent as the "member" field in several requests. The value 1 switches the rate label to
     * member pricing and shows the member balance alert.
     */
    public int member = 0;
    /**
     * "0" runs chekout when the countdown ends, and "1" only shows an alert. confirmLogin sets it
     * from the radio buttons, and onlineInfo sets it from timeoutOperate, leaving it unchanged for
     * any other value.
     */
    private String timeoutAction;
    /**
     * When true, reaching zero remaining time only shows the label and runs no timeout action.
     */
    private boolean noSetOnlineTime;
    /**
     * Cached by onlineInfo so that refreshonlineInfo can identify the session when there is no
     * scanned QR object.
     */
    private String barID, clientMAC, clientIP;

    @Override
    public void onBackPressed() {
        // Back is ignored while a billing session is live, so the user leaves only through
        // checkout or a dialog that finishes the screen.
        if (!isJfLogined)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrlogin);
        ButterKnife.bind(this);
        instance = this;
        titleBuilder = new TitleBuilder(this);
        // Pull-to-refresh stays locked until a billing login is known; confirmLogin and onlineInfo
        // unlock it on success.
        refreshView.lock();
        // Fills the lists with "0".."23" and "0".."59"; the field initializers have already
        // created the lists by the time onCreate runs.
        for (int i = 0; i < 24; i++)
            hourArray.add(i + "");
        for (int i = 0; i < 60; i++)
            minArray.add(i + "");

        // Only the exact flags "jfsys" and "jgsys" set isJfsys; any other flag leaves it false, so
        // that scan follows the non-billing path.
        if (getIntent().hasExtra("qrObj")) {
            qrCodeBean = (QrCodeBean) getIntent().getSerializableExtra("qrObj");
            status_code = getIntent().getIntExtra("status_code", -1);
            sysFlag = qrCodeBean.getFlag();
            if ("jfsys".equals(sysFlag)) {//计费
                isJfsys = true;
            } else if ("jgsys".equals(sysFlag)) {
                isJfsys = false;
            }
        }
        if (getIntent().hasExtra("scanQrObj")) {
            scanQrcodeResult = (ScanQrcodeResult) getIntent().getSerializableExtra("scanQrObj");
        }
        if (getIntent().hasExtra("jfLogined")) {
            // A jfLogined extra forces billing mode even without a QR payload, because a live
            // session is assumed to be a billing one.
            isJfLogined = getIntent().getBooleanExtra("jfLogined", false);
            jfTitleTv.setVisibility(View.GONE);
            isJfsys = true;//已经登录肯定是计费的
        }
        // Without a QR payload, a screen not yet logged in can do nothing, so the user must
        // acknowledge and the screen finishes. The early return also skips the title setup at the
        // end of onCreate.
        if (qrCodeBean == null) {
            if (!isJfLogined) {
                YUtils.okAlertUncancelable(QrLoginActivity.this, "无效二维码请重新扫码", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                    @Override
                    public void onOKButtonPressed() {
                        finish();
                    }
                });
                return;
            } else {//进入app首页时，不带二维码,判断是否已经上网，上网的话直接跳转到已上网页面
                // Reopening a running session: the logged-in layout is shown first, and onlineInfo
                // fills it asynchronously.
                jgViewInit();
                onlineInfo();
            }
        } else {//有二维码
            initView();
            // The intent may already carry the scan result from an earlier screen, which avoids a
            // second /user/L request; otherwise qrLogin fetches it.
            if (scanQrcodeResult == null) {//如果当前页数据不存在，那么请求
                qrLogin();
            } else {//如果当前页数据存在
                member = scanQrcodeResult.getMember();
                barnameTv.setText(scanQrcodeResult.getBarName());
                pcIpTv.setText(scanQrcodeResult.getClientIP());
                pcNameTv.setText(scanQrcodeResult.getComputerName());
                // Prices arrive in hundredths. Example: getUnitPrice 350 times 0.01 gives 3.5,
                // which is formatted with 2 as the precision argument and suffixed with 元.
                unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元");
                maxOnlineTime = scanQrcodeResult.getMaxOnlineTime();
                // The special-session layout is shown right away, and specialtime(true) then
                // fetches the special session's times and price.
                if (status_code == 15) {//专场
                    titleBuilder.setMiddleTitleText("扫码登录确认");
                    zhuanchangBtnsLl.setVisibility(View.VISIBLE);
                    rateTv.setText("专场费用");
                    zhuanchangLl.setVisibility(View.VISIBLE);
                    jfLl.setVisibility(View.GONE);
                    jfsetLl.setVisibility(View.GONE);
                    hourTv.setVisibility(View.INVISIBLE);
                    btnLogin.setVisibility(View.GONE);
                    btnCheckOut.setVisibility(View.GONE);

                    if ("jfsys".equals(qrCodeBean.getFlag())) {
                        titleBuilder.setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (YUtils.isFastDoubleClick())
                                    return;
                                finish();
                            }
                        });
                    }
                    specialtime(true);
                } else {//不需要进专场
                    if (scanQrcodeResult.getMember() == 1) {//如果是会员
                        member = 1;
                        if (member == 1)
                            rateFalgTv.setText("会员上网费率");
                        YUtils.okAlertUncancelable(QrLoginActivity.this, "您是该网吧会员\n将使用会员卡内余额结算", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                            @Override
                            public void onOKButtonPressed() {

                            }
                        });
                    }
                    if ("jfsys".equals(qrCodeBean.getFlag())) {
                        titleBuilder.setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (YUtils.isFastDoubleClick())
                                    return;
                                finish();
                            }
                        });
                    }
                }
            }
        }

        // Runs on every path that reaches here. Non-billing scans cancel on the server through
        // qrCancel, and billing scans simply close.
        titleBuilder = new TitleBuilder(this).setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YUtils.isFastDoubleClick())
                    return;
                if (!isJfsys)
                    qrCancel();
                else
                    finish();
            }
        });
        // Title order: a live session wins, then billing versus non-billing confirmation.
        if (isJfLogined)
            titleBuilder.setMiddleTitleText("上网进行中");
        else
            titleBuilder.setMiddleTitleText(isJfsys ? "扫码登录确认" : "扫码认证确认");
    }

    /**
     * Logged-in billing layout: the threshold controls and the non-billing block are hidden, and
     * the checkout button replaces the login button.
     */
    private void jgViewInit() {
        rateTv.setVisibility(View.VISIBLE);
        unitPriceTv.setVisibility(View.VISIBLE);
        hourTv.setVisibility(View.VISIBLE);
        jfLl.setVisibility(View.VISIBLE);
        jfsetLl.setVisibility(View.GONE);
        jgLl.setVisibility(View.GONE);
        jgLoginedLl.setVisibility(View.VISIBLE);
        btnCheckOut.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
    }

    /**
     * Shows the billing blocks or the non-billing block according to isJfsys, which must already
     * be set. It also wires the threshold checkbox, which enables or greys out the hour and minute
     * pickers and both timeout options together.
     */
    private void initView() {
        if (isJfsys) {
            rateTv.setVisibility(View.VISIBLE);
            unitPriceTv.setVisibility(View.VISIBLE);
            hourTv.setVisibility(View.VISIBLE);
            jfLl.setVisibility(View.VISIBLE);
            jfsetLl.setVisibility(View.VISIBLE);
            jgLl.setVisibility(View.GONE);
        } else {
            rateTv.setVisibility(View.INVISIBLE);
            unitPriceTv.setVisibility(View.GONE);
            hourTv.setVisibility(View.GONE);
            jfLl.setVisibility(View.GONE);
            jfsetLl.setVisibility(View.GONE);
            jgLl.setVisibility(View.VISIBLE);
        }
        cbSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//设置价阀值
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rgbPay.setTextColor(getResources().getColor(R.color.black00));
                    rgbAlert.setTextColor(getResources().getColor(R.color.black00));
                    timeoutFlagTv.setTextColor(getResources().getColor(R.color.black00));
                    minFlagTv.setTextColor(getResources().getColor(R.color.black00));
                    hourFlagTv.setTextColor(getResources().getColor(R.color.black00));
                    etHour.setTextColor(getResources().getColor(R.color.black00));
                    etMinute.setTextColor(getResources().getColor(R.color.black00));
                    cbSet.setTextColor(getResources().getColor(R.color.black00));
                } else {
                    rgbPay.setTextColor(getResources().getColor(R.color.black50));
                    rgbAlert.setTextColor(getResources().getColor(R.color.black50));
                    timeoutFlagTv.setTextColor(getResources().getColor(R.color.black50));
                    minFlagTv.setTextColor(getResources().getColor(R.color.black50));
                    hourFlagTv.setTextColor(getResources().getColor(R.color.black50));
                    etHour.setTextColor(getResources().getColor(R.color.black50));
                    etMinute.setTextColor(getResources().getColor(R.color.black50));
                    cbSet.setTextColor(getResources().getColor(R.color.black50));
                }
                etHour.setEnabled(isChecked);
                etMinute.setEnabled(isChecked);
                rgbPay.setEnabled(isChecked);
                rgbAlert.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (showOnlineTimer != null) {
            showOnlineTimer.cancel();
            showOnlineTimer = null;
        }
        if (mOnlineTimerTask != null) {
            mOnlineTimerTask.cancel();
            mOnlineTimerTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isJfLogined)
            onlineInfo();
    }

    /**
     * The overloads differ only in extras. The one taking an action adds FLAG_ACTIVITY_NEW_TASK so
     * it can start from a non-activity Context, and its action, msg and orderId extras are what
     * onNewIntent reads.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QrLoginActivity.class));
    }

    public static void start(Context context, int action, String msg, String orderId) {
        context.startActivity(new Intent(context, QrLoginActivity.class).putExtra("action", action)
                .putExtra("msg", msg).putExtra("orderId", orderId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startJfLogined(Context context) {
        context.startActivity(new Intent(context, QrLoginActivity.class).putExtra("jfLogined", true));
    }

    /*扫码登录，获取可登录的网吧信息 ,如果是专场直接跳转到专场确认页面*/
    public void qrLogin() {
        // Requires qrCodeBean to be non-null. The same six QR fields identify the scanned terminal
        // in specialtime, qrCancel and confirmLogin too.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("BarID", qrCodeBean.getBarID());
        map.put("ClientIP", qrCodeBean.getClientIP());
        map.put("ClientMAC", qrCodeBean.getClientMAC());
        map.put("QRID", qrCodeBean.getQRID());
        map.put("QRTIME", qrCodeBean.getQRTIME());
        map.put("Flag", qrCodeBean.getFlag());
        ApiRequestService.getInstance(context).get("http://app.netbar.example:2009/user/L", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // On success this fills the page from the server's scan result. Status 15 then
                // moves on to specialtime(true).
                HttpResult httpResult = new HttpResult(response.body());
                if (httpResult.isSuccess()) {
                    scanQrcodeResult = JSON.parseObject(httpResult.getResultStr(), ScanQrcodeResult.class);
                    if (scanQrcodeResult != null) {
                        member = scanQrcodeResult.getMember();
                        barnameTv.setText(scanQrcodeResult.getBarName());
                        pcIpTv.setText(scanQrcodeResult.getClientIP());
                        pcNameTv.setText(scanQrcodeResult.getComputerName());
                        unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元");
                        maxOnlineTime = scanQrcodeResult.getMaxOnlineTime();
                        // This uses the status code of this response, not the status_code extra
                        // read in onCreate.
                        if (httpResult.getStatus_code() == 15) {
                            specialtime(true);
                        } else {//不需要进专场
                            if (scanQrcodeResult.getMember() == 1) {//如果是会员
                                if (member == 1)
                                    rateFalgTv.setText("会员上网费率");
                                YUtils.okAlertUncancelable(QrLoginActivity.this, "您是该网吧会员\n将使用会员卡内余额结算", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                    @Override
                                    public void onOKButtonPressed() {

                                    }
                                });
                            }
                            if ("jfsys".equals(qrCodeBean.getFlag())) {
                                titleBuilder.setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (YUtils.isFastDoubleClick())
                                            return;
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Status 13 makes the user rescan, so the screen closes after the alert; any
                    // other failure only shows the server message and leaves the screen open.
                    if (httpResult.getStatus_code() == 13) {//二维码失效
                            YUtils.okAlert(context, "二维码失效请重新扫码", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                @Override
                                public void onOKButtonPressed() {
                                    finish();
                                }
                            });
                    } else {
                        YUtils.showToast(context, httpResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /*是否进入专场*/
    public void specialtime(final boolean type) {
        // Requires both qrCodeBean and scanQrcodeResult to be non-null, because member is read
        // from the current scan result. type true asks for special-session details, and false asks
        // for the normal login data.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("BarID", qrCodeBean.getBarID());
        map.put("ClientIP", qrCodeBean.getClientIP());
        map.put("ClientMAC", qrCodeBean.getClientMAC());
        map.put("QRID", qrCodeBean.getQRID());
        map.put("QRTIME", qrCodeBean.getQRTIME());
        map.put("Flag", qrCodeBean.getFlag());
        map.put("type", type ? "yes" : "no");
        map.put("member", scanQrcodeResult.getMember() + "");
        ApiRequestService.getInstance(context).get("http://app.netbar.example:2009/user/specialTime", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                if (httpResult.isSuccess()) {
                    // A success without a result body changes nothing. Otherwise the response
                    // replaces scanQrcodeResult and the title's side texts are hidden before the
                    // layout is chosen.
                    if (httpResult.getResult() != null) {
                        scanQrcodeResult = JSON.parseObject(httpResult.getResultStr(), ScanQrcodeResult.class);
                        titleBuilder.setLeftTvVisible(false);
                        titleBuilder.setRightTvVisible(false);
                        // Special branch: special times and partition name replace the threshold
                        // controls, and login stays hidden until the user presses the go button in
                        // onViewClicked.
                        if (type) {
                            isZhuanchang = true;
                            titleBuilder.setMiddleTitleText("发现包时专场");
                            zhuanchangBtnsLl.setVisibility(View.VISIBLE);
                            zxstarttimeTv.setText(scanQrcodeResult.getZcbeginTime());
                            zxendTimeTv.setText(scanQrcodeResult.getZcendTime());
                            zcqxTv.setText(scanQrcodeResult.getPartName());
                            rateTv.setText("专场费用");
                            zhuanchangLl.setVisibility(View.VISIBLE);
                            jfLl.setVisibility(View.GONE);
                            jfsetLl.setVisibility(View.GONE);
                            hourTv.setVisibility(View.INVISIBLE);
                            btnLogin.setVisibility(View.GONE);
                            btnCheckOut.setVisibility(View.GONE);
                            unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元");
                            if ("jfsys".equals(qrCodeBean.getFlag())) {
                                titleBuilder.setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (YUtils.isFastDoubleClick())
                                            return;
                                        finish();
                                    }
                                });
                            }
                        } else {//不进专场
                            // Normal branch: restores the rate, threshold controls and login
                            // button, and refreshes maxOnlineTime from this response so the
                            // threshold check uses the new cap.
                            isZhuanchang = false;
                            titleBuilder.setMiddleTitleText("扫码登录确认");
                            zhuanchangBtnsLl.setVisibility(View.GONE);
                            zhuanchangLl.setVisibility(View.GONE);
                            barnameTv.setText(scanQrcodeResult.getBarName());
                            pcIpTv.setText(scanQrcodeResult.getClientIP());
                            pcNameTv.setText(scanQrcodeResult.getComputerName());
                            unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元");
                            maxOnlineTime = scanQrcodeResult.getMaxOnlineTime();
                            zxstarttimeTv.setText(scanQrcodeResult.getBeginTime());
                            zxendTimeTv.setText(scanQrcodeResult.getEndTime());
                            rateTv.setText("当前费率");
                            jfLl.setVisibility(View.VISIBLE);
                            jfsetLl.setVisibility(View.VISIBLE);
                            hourTv.setVisibility(View.VISIBLE);
                            btnLogin.setVisibility(View.VISIBLE);
                            zcalertTv.setVisibility(View.GONE);
                            confirmGoinTv.setVisibility(View.GONE);
                            if (member == 1) { //如果是会员
                                rateFalgTv.setText("会员上网费率");
                                YUtils.okAlertUncancelable(QrLoginActivity.this, "您是该网吧会员\n将使用会员卡内余额结算", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                    @Override
                                    public void onOKButtonPressed() {

                                    }
                                });
                            }
                            if ("jfsys".equals(qrCodeBean.getFlag())) {
                                titleBuilder.setRightText("取消").setRightTextOrImgListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (YUtils.isFastDoubleClick())
                                            return;
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                } else YUtils.showToast(context, httpResult.getMessage());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /*扫码登录取消*/
    public void qrCancel() {
        // Used only for non-billing scans from the title cancel. The screen finishes only when the
        // server accepts the cancel; on failure it stays so the user can retry.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("BarID", qrCodeBean.getBarID());
        map.put("ClientIP", qrCodeBean.getClientIP());
        map.put("ClientMAC", qrCodeBean.getClientMAC());
        map.put("QRID", qrCodeBean.getQRID());
        map.put("QRTIME", qrCodeBean.getQRTIME());
        map.put("Flag", qrCodeBean.getFlag());
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/qrcodeCancel", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                if (httpResult.isSuccess()) {
                    YUtils.showToast(context, httpResult.getMessage());
                    finish();
                } else
                    YUtils.showToast(context, httpResult.getMessage());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    @OnClick({R.id.btn_notgo_zhuanchang, R.id.btn_go_zhuanchang, R.id.btn_login, R.id.btn_check_out, R.id.et_hour, R.id.et_minute})
    public void onViewClicked(View view) {
        // A fast double-click guard keeps one tap from sending two requests or opening two
        // pickers.
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Declining the special session asks the server for normal-session data with
            // specialtime(false), which also rebuilds the layout.
            case R.id.btn_notgo_zhuanchang:
                titleBuilder.setLeftTvVisible(false);
                titleBuilder.setRightTvVisible(true);
                isZhuanchang = false;
                specialtime(false);
                break;
            // Accepting the special session needs no request: it reveals the login button, and
            // confirmLogin then sends type "yes" and skips the threshold.
            case R.id.btn_go_zhuanchang:
                isZhuanchang = true;
                jfLl.setVisibility(View.VISIBLE);
                barnameTv.setText(scanQrcodeResult.getBarName());
                pcIpTv.setText(scanQrcodeResult.getClientIP());
                pcNameTv.setText(scanQrcodeResult.getComputerName());
                zhuanchangBtnsLl.setVisibility(View.GONE);
                zcalertTv.setVisibility(View.GONE);
                confirmGoinTv.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                titleBuilder.setLeftTvVisible(false);
                titleBuilder.setRightTvVisible(true);
                break;
            case R.id.btn_login://计费上网  确认登录
                confirmLogin();
                break;
            case R.id.btn_check_out:
                // Both choices run chekout after confirmation; only the warning differs, since
                // leaving a special session early gives up the time not yet used.
                if (isZhuanchang) {
                    YUtils.comfirmAlert(this, "专场时段下机结账后，会损失未消费的时间", "下机结账", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            chekout();
                        }
                    });
                } else {
                    YUtils.comfirmAlert(this, "是否下机结账", "下机结账", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            chekout();
                        }
                    });
                }
                break;
            // Both pickers open one hour-and-minute popup that writes both fields with zero
            // padding, so 7 becomes "07".
            case R.id.et_hour:
            case R.id.et_minute:
                NumberPopupWindow popupWindow = new NumberPopupWindow(context);
                popupWindow.setPicker();
                popupWindow.setLabels("时", "分");
                popupWindow.setOnoptionsSelectListener(new NumberPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hour, int minute) {
                        //选中的小时和分钟
                        etHour.setText(hour > 9 ? hour + "" : "0" + hour);
                        etMinute.setText(minute > 9 ? minute + "" : "0" + minute);
                    }
                });
                popupWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /*确认扫码登录*/
    public void confirmLogin() {
        // Both stay 0 unless the threshold path below validates them, and they feed setOnlineTime
        // only on that same path.
        int hour = 0;
        int fen = 0;
        if (isJfsys) {//计费上网
            /*设置的上网时长不能超过最大上网时长，超过则重设为最大上网时长*/
            titleBuilder.setLeftTvVisible(false);
            // A threshold is checked only for a normal billing session with the checkbox ticked.
            // Special sessions and unticked boxes go straight to the request.
            if (!isZhuanchang) {
                if (cbSet.isChecked()) { //设置了时间阈值
                    if (TextUtils.isEmpty(etHour.getText().toString()) || TextUtils.isEmpty(etMinute.getText().toString())) {
                        YUtils.showToast(context, "请设置上网时长");
                        return;
                    }
                    try {
                        hour = etHour.getText().toString().length() > 0 ? Integer.valueOf(etHour.getText().toString()) : 0;
                        fen = etMinute.getText().toString().length() > 0 ? Integer.valueOf(etMinute.getText().toString()) : 0;
                        if (hour == 0 && fen == 0) {
                            YUtils.showToast(context, "请设置上网时长");
                            return;
                        } else {
                            // Example: maxOnlineTime 5400 and a pick of 02:00 gives 7200, which is
                            // over the cap. h = 1 and f = (5400 - 3600) / 60 = 30, so the pickers
                            // show 01:30, and the user must press login again.
                            if (hour * 3600 + fen * 60 > maxOnlineTime) {
                                int h = maxOnlineTime / 3600;
                                int f = (maxOnlineTime - h * 3600) / 60;
                                etHour.setText(h > 9 ? h + "" : "0" + h);
                                etMinute.setText(f > 9 ? f + "" : "0" + f);
                                YUtils.showToast(context, "请设置上网时长超过最大上网时长");
                                return;
                            }
                        }
                    } catch (NumberFormatException e) {
                        YUtils.showToast(context, "请设置上网时长");
                        return;
                    }
                }
            }
        }
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("BarID", qrCodeBean.getBarID());
        map.put("ClientIP", qrCodeBean.getClientIP());
        map.put("ClientMAC", qrCodeBean.getClientMAC());
        map.put("QRID", qrCodeBean.getQRID());
        map.put("QRTIME", qrCodeBean.getQRTIME());
        map.put("Flag", qrCodeBean.getFlag());
        // Billing requests add price, names, member and session type. Non-billing requests carry
        // only the QR fields.
        if (isJfsys) {//计费
            map.put("unitPrice", scanQrcodeResult.getUnitPrice() + "");
            map.put("computerName", scanQrcodeResult.getComputerName());
            map.put("barName", scanQrcodeResult.getBarName());
            if (!isZhuanchang) {
                if (cbSet.isChecked()) { //设置了时间阈值
                    // Threshold in seconds. Example: 01:30 gives 1 * 3600 + 30 * 60 = 5400.
                    int timePeriod = hour * 3600 + fen * 60;
                    map.put("setOnlineTime", timePeriod + "");
                    // timeoutAction is stored here as well as sent, because the local countdown
                    // later reads it to decide between chekout and an alert.
                    if (rgbPay.isChecked()) {
                        timeoutAction = "0";
                        map.put("timeoutOperate", "0");
                    } else {
                        timeoutAction = "1";
                        map.put("timeoutOperate", "1");
                    }
                    noSetOnlineTime = false;
                } else {
                    noSetOnlineTime = true;
                }
            }
            map.put("member", member + "");
            map.put("type", isZhuanchang ? "yes" : "no");
        }
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/confirmLogin", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // On success the server's result replaces scanQrcodeResult. Pull-to-refresh is
                // unlocked before the layout is switched.
                if (result.isSuccess()) {
                    isJfLogined = true;
                    refreshView.unlock();
                    scanQrcodeResult = JSON.parseObject(result.getResultStr(), ScanQrcodeResult.class);
                    // Only "jfsys" scans go on to the live-session layout. Any other flag shows
                    // the server message and closes once acknowledged.
                    if ("jfsys".equals(qrCodeBean.getFlag())) {
                        if (scanQrcodeResult != null) {
                            jgViewInit();
                            if (isZhuanchang) {
                                // The special flag is set locally so that jfLoginSuccess picks the
                                // special branch even when the response lacks it.
                                scanQrcodeResult.setIsSpecial("yes");
                            }
                            jfLoginSuccess(true);
                        }
                    } else {//计时
                        LUtils.showAlertDialog(context, "提示", result.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                } else {
                    // Status 13 alerts and finishes. 14 opens AlertInfoActivity for a deposit and
                    // finishes at once. 16 offers recharge and finishes when accepted. 19 alerts
                    // and finishes. Any other failure only shows a toast.
                    if (result.getStatus_code() == 13) {//二维码失效
                        YUtils.okAlertUncancelable(QrLoginActivity.this, result.getMessage(), "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                            @Override
                            public void onOKButtonPressed() {
                                finish();
                            }
                        });
                    } else if (result.getStatus_code() == 14) {//需缴押金，跳到提示页面
                        startActivity(new Intent(context, AlertInfoActivity.class)
                                .putExtra("alert", new AlertInfo("押金", result.getMessage(), true,
                                        "确定", null, AlertInfoActivity.AlertAction.GO_PAY_YAJIN, AlertInfoActivity.AlertAction.FINISH)
                                        .setAlertStr1("押金是使用示例自助上网的保证金。押金可随时sh申请退还")));
                        finish();
                    } else if (result.getStatus_code() == 16) {
                        YUtils.comfirmAlert(QrLoginActivity.this, result.getMessage(), "充值", new AbstractBaseAlert.OnPressOKButtonListener() {
                            @Override
                            public void onOKButtonPressed() {
                                RechargeActivity.start(context);
                                finish();
                            }
                        });
                    } else if (result.getStatus_code() == 19) {
                        YUtils.okAlertUncancelable(QrLoginActivity.this, result.getMessage(), "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                            @Override
                            public void onOKButtonPressed() {
                                finish();
                            }
                        });
                    } else YUtils.showToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * 计费 登陆成功 初始化view
     */
    private void jfLoginSuccess(boolean isNewLogin) {
        // Draws the live session from scanQrcodeResult, which must be non-null. Special sessions
        // only count elapsed time. Normal sessions also show consumption, rate and a threshold
        // countdown.
        barnameTv.setText(scanQrcodeResult.getBarName());
        pcIpTv.setText(scanQrcodeResult.getClientIP());
        pcNameTv.setText(scanQrcodeResult.getComputerName());
        startTimeTv.setText(scanQrcodeResult.getStartTime());
        if ("yes".equals(scanQrcodeResult.getIsSpecial())) {//专场登录成功
            titleBuilder.setMiddleTitleText("专场消费中").setRightTvVisible(false);
            rateTv.setText("专场费用");
            jgLoginedLl.setVisibility(View.VISIBLE);
            fadeLL.setVisibility(View.GONE);
            timerLL.setVisibility(View.GONE);
            jfTitleTv.setVisibility(View.GONE);
            zhuanchangLl.setVisibility(View.VISIBLE);
            hourTv.setVisibility(View.INVISIBLE);
            zxstarttimeTv.setText(scanQrcodeResult.getZcbeginTime());
            zxendTimeTv.setText(scanQrcodeResult.getZcendTime());
            zcqxTv.setText(scanQrcodeResult.getPartName());
            startTimeTv.setText(scanQrcodeResult.getStartTime());
            unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元");
            zcalertTv.setVisibility(View.GONE);
            fadeLL.setVisibility(View.GONE);
            nosetOnlineTimeTv.setVisibility(View.GONE);
            confirmGoinTv.setVisibility(View.GONE);
            // Splits seconds into h/m/s. Example: onlineTime 3725 gives hour 1, fen (3725 - 3600)
            // / 60 = 2, miao 5, shown as 1时2分5秒.
            long hour = scanQrcodeResult.getOnlineTime() / 3600;
            long fen = (scanQrcodeResult.getOnlineTime() - hour * 3600) / 60;
            long miao = scanQrcodeResult.getOnlineTime() % 60;
            onlineTimeTv.setText(hour + "时" + fen + "分" + miao + "秒");
            timeCount = scanQrcodeResult.getOnlineTime();
            // Special sessions start only the elapsed-time timer; no threshold countdown or
            // timeout action is armed.
            refreshOnlineTime();
        } else {//计费登录成功
            titleBuilder.setMiddleTitleText("上网进行中").setRightTvVisible(false);
            jgLl.setVisibility(View.GONE);
            jfTitleTv.setVisibility(View.GONE);
            rateTv.setText("当前已消费");
            // Members see the member rate label. Other users get a recharge title action only when
            // getUserType is 0.
            if (member == 1) {
                rateFalgTv.setText("会员上网费率");
            } else {
                if (scanQrcodeResult.getUserType() == 0) {//可以充值
                    titleBuilder.setRightText("充值").setRightTextOrImgListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RechargeActivity.start(context);
                        }
                    });
                }
            }
            // In this layout unitPriceTv shows the current consumption in hundredths, and feilvTv
            // carries the hourly rate instead.
            unitPriceTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getCurConsume() * 0.01, 2) + "元");
            feilvTv.setText(YUtils.formatFloatVal(scanQrcodeResult.getUnitPrice() * 0.01, 2) + "元 每小时");
            timeoutOperateTv.setText(scanQrcodeResult.getTimeoutOperate() == 0 ? "自助结账" : "提醒");
            hourTv.setVisibility(View.INVISIBLE);
            long hour = scanQrcodeResult.getOnlineTime() / 3600;
            long fen = (scanQrcodeResult.getOnlineTime() - hour * 3600) / 60;
            long miao = scanQrcodeResult.getOnlineTime() % 60;
            onlineTimeTv.setText(hour + "时" + fen + "分" + miao + "秒");
            remainingTime = scanQrcodeResult.getSetOnlineTime();
            timeCount = scanQrcodeResult.getOnlineTime();
            // Remaining threshold seconds, clamped at 0. Example: setOnlineTime 7200 and
            // onlineTime 1800 give remainingTime = 5400.
            long t = remainingTime - timeCount;
            if (t > 0) {
                remainingTime = t;
            } else {
                remainingTime = 0;
            }
            // Remaining minutes, with seconds dropped. Example: remainingTime 3725 gives 1 hour
            // and (3725 - 3600) / 60 = 2 minutes, shown as 62.
            long timeoutHour = remainingTime / 3600;
            long timeoutMin = (remainingTime - timeoutHour * 3600) / 60;
            timeoutTv.setText((timeoutHour * 60 + timeoutMin) + "");
            // Countdown only when a threshold exists and time is still left. Otherwise
            // refreshShowTime still runs with remainingTime == 0 and takes its immediate timeout path.
            if (scanQrcodeResult.getSetOnlineTime() != 0 && remainingTime > 0) {
                refreshShowTime();
                refreshOnlineTime();
                timerLL.setVisibility(View.VISIBLE);
            } else {//未设置上网阈值或已到时
                // If noSetOnlineTime is true, the immediate path in refreshShowTime only shows
                // this label and runs no timeout action.
                nosetOnlineTimeTv.setVisibility(View.VISIBLE);
                timerLL.setVisibility(View.GONE);
                refreshOnlineTime();
                refreshShowTime();
            }
        }
        // Each call re-registers the pull listener, so a pull reloads through refreshonlineInfo,
        // which calls back into this method.
        refreshView.setLastUpdated(YUtils.getDateAgo(System.currentTimeMillis()));
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshonlineInfo();
            }
        });
    }

    /*计费下机结算*/
    public void chekout() {
        // Needs no QR fields, only the common map plus member. On success with an orderID it opens
        // the consumption detail and closes this screen.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("member", member + "");
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/checkout", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                if (httpResult.isSuccess()) {
                    if (httpResult.getResult() != null) {
                        orderID = httpResult.getResult().optString("orderID");
                        httpResult.getResult().optInt("money");
                        if (orderID != null) {
                            ConsumeDetailActivity.start(context, orderID, "消费单", false);
                            finish();
                        }
                    } else {
                        YUtils.showToast(context, httpResult.getMessage());
                    }
                } else {
                    YUtils.showToast(context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * 钱包支付
     */
    public void wallentPayment(final String orderId, int money) {
        // Success closes the screen. Status 16 sends the same order and amount to
        // PayOrderActivity, and any other failure only shows the message.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("orderID", orderId);
        map.put("money", money + "");
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/wallentPayment", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    finish();
                } else {
                    if (result.getStatus_code() == 16) {
                        PayOrderActivity.start(context, orderId, money);
                    } else {
                        YUtils.showToast(context, result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });

    }

    /**
     * 查询当前上网信息
     */
    public void onlineInfo() {
        // Rebuilds all session state from the server without a QR payload. It caches the
        // identifiers that refreshonlineInfo needs later, then draws through jfLoginSuccess.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/onlineInfo", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    isJfLogined = true;
                    scanQrcodeResult = JSON.parseObject(result.getResultStr(), ScanQrcodeResult.class);
                    if (scanQrcodeResult == null) return;
                    barID = scanQrcodeResult.getBarID();
                    clientMAC = scanQrcodeResult.getClientMAC();
                    clientIP = scanQrcodeResult.getClientIP();
                    // A setOnlineTime of zero or below counts as no threshold, so reaching zero
                    // remaining time later runs no timeout action.
                    if (scanQrcodeResult.getSetOnlineTime() <= 0)// 判断是否设置上网阈值
                        noSetOnlineTime = true;
                    else noSetOnlineTime = false;
                    if (scanQrcodeResult.getTimeoutOperate() == 0)//判断提醒方式
                        timeoutAction = "0";
                    else if (scanQrcodeResult.getTimeoutOperate() == 1)
                        timeoutAction = "1";

                    member = scanQrcodeResult.getMember();
                    // Only the exact string "yes" marks a special session; anything else,
                    // including null, counts as normal.
                    isZhuanchang = "yes".equals(scanQrcodeResult.getIsSpecial());
                    if (scanQrcodeResult != null) {
                        titleBuilder.setLeftTvVisible(false);
                        titleBuilder.setRightTvVisible(false);
                        refreshView.unlock();
                        jfLoginSuccess(true);
                    }
                } else YUtils.showToast(context, result.getMessage());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /*已登录接口刷新*/
    public void refreshonlineInfo() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        // Identifies the session from the scanned QR when present, or else from the values
        // onlineInfo cached.
        if (qrCodeBean != null) {
            map.put("BarID", qrCodeBean.getBarID());
            map.put("ClientIP", qrCodeBean.getClientIP());
            map.put("ClientMAC", qrCodeBean.getClientMAC());
        } else {
            map.put("BarID", barID);
            map.put("ClientIP", clientIP);
            map.put("ClientMAC", clientMAC);
        }
        map.put("type", isZhuanchang ? "yes" : "no");
        map.put("member", member + "");
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/refresh", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    member = result.getResult().optInt("member");
                    // Only these seven fields are overwritten, and the rest of the earlier scan
                    // result is kept. If scanQrcodeResult is null, nothing is redrawn.
                    if (scanQrcodeResult != null) {
                        scanQrcodeResult.setUnitPrice(result.getResult().optInt("unitPrice"));
                        scanQrcodeResult.setIsSpecial(result.getResult().optString("isSpecial"));
                        scanQrcodeResult.setMember(result.getResult().optInt("member"));
                        scanQrcodeResult.setCurConsume(result.getResult().optInt("curConsume"));
                        scanQrcodeResult.setOnlineTime(result.getResult().optInt("onlineTime"));
                        scanQrcodeResult.setTimeoutOperate(result.getResult().optInt("timeoutOperate"));
                        scanQrcodeResult.setSetOnlineTime(result.getResult().optInt("setOnlineTime"));
                        jfLoginSuccess(false);
                    }
                } else YUtils.showToast(context, result.getMessage());
                // The header spinner is stopped on success, on error and on failure alike, so a
                // pull never leaves it spinning.
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    /*有阈值的刷新，使用定时任务*/
    private void refreshShowTime() {
        // Reached with remainingTime == 0 when a session is reopened after the threshold has passed. The
        // timeout action then runs at once, unless doneTimeoutAction is already set. With
        // timeoutAction "0" that means an immediate chekout().
        if (remainingTime <= 0) {
            // The old timer and task are discarded even on this path, so a countdown from an
            // earlier draw cannot keep ticking.
            if (showTimer != null) {
                showTimer.cancel();
                showTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            /*定时设置剩余时间的显示*/
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nosetOnlineTimeTv.setVisibility(View.VISIBLE);
                    if (!noSetOnlineTime) {
                        nosetOnlineTimeTv.setText("已过提醒时间");
                        if (!doneTimeoutAction) {//执行过一次就不执行了
                            if ("0".equals(timeoutAction)) {
                                doneTimeoutAction = true;
                                chekout();
                            } else if ("1".equals(timeoutAction)) {
                                doneTimeoutAction = true;
                                YUtils.okAlertUncancelable(QrLoginActivity.this, "您设定的提醒时间已到", "知道了", new AbstractBaseAlert.OnPressOKButtonListener() {
                                    @Override
                                    public void onOKButtonPressed() {

                                    }
                                });
                            }
                        }
                    }
                    timerLL.setVisibility(View.GONE);//当剩余时间到了时直接不显示
                }
            });
            return;
        } else {//按秒倒数
            // A cancelled java.util.Timer cannot schedule again, so a new one is created on every
            // call, which also stops the previous countdown.
            if (showTimer == null) {
                showTimer = new Timer();
            } else {//当前已存在
                showTimer.cancel();
                showTimer = null;
                showTimer = new Timer();
            }
            // A TimerTask that is cancelled or already scheduled cannot be scheduled again, so
            // each call needs a fresh task object.
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread once per second. Entry requires remainingTime > 0, so
                        // counting down by one always reaches exactly 0 and this branch fires
                        // once.
                        remainingTime--;
                        // Clears the timer and task before returning, so no more ticks arrive,
                        // then moves the timeout handling to the UI thread.
                        if (remainingTime == 0) {//时间到了，执行超时操作
                            if (showTimer != null) {
                                showTimer.cancel();
                                showTimer = null;
                            }
                            if (mTimerTask != null) {
                                mTimerTask.cancel();
                                mTimerTask = null;
                            }
                            /*定时设置剩余时间的显示*/
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nosetOnlineTimeTv.setVisibility(View.VISIBLE);
                                    if (!noSetOnlineTime) {
                                        nosetOnlineTimeTv.setText("已过提醒时间");
                                        if (!doneTimeoutAction) {//执行过了就不执行了
                                            if ("0".equals(timeoutAction)) {
                                                doneTimeoutAction = true;
                                                chekout();
                                            } else if ("1".equals(timeoutAction)) {
                                                doneTimeoutAction = true;
                                                YUtils.okAlertUncancelable(QrLoginActivity.this, "您设定的提醒时间已到", "知道了", new AbstractBaseAlert.OnPressOKButtonListener() {
                                                    @Override
                                                    public void onOKButtonPressed() {

                                                    }
                                                });
                                            }
                                        }
                                    }
                                    timerLL.setVisibility(View.GONE);//当剩余时间到了时直接不显示
                                }
                            });
                            return;
                        }
                        // Example: remainingTime 3660 after the decrement gives hour 1 and fen
                        // (3660 - 3600) / 60 = 1, so the UI shows 61.
                        final long hour = remainingTime / 3600;
                        final long fen = (remainingTime - hour * 3600) / 60;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                formatShowTime(hour, fen, remainingTime % 60, false);
                            }
                        });
                    }
                };
            } else {//mTimerTask != null  cancel掉，需要重新创建
                // Same body as the task built above; the previous task is cancelled first so it
                // cannot fire alongside the new one.
                mTimerTask.cancel();
                mTimerTask = null;
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        remainingTime--;
                        if (remainingTime == 0) {//时间到了，执行超时操作
                            if (showTimer != null) {
                                showTimer.cancel();
                                showTimer = null;
                            }
                            if (mTimerTask != null) {
                                mTimerTask.cancel();
                                mTimerTask = null;
                            }
                            /*定时设置剩余时间的显示*/
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nosetOnlineTimeTv.setVisibility(View.VISIBLE);
                                    if (!noSetOnlineTime) {
                                        nosetOnlineTimeTv.setText("已过提醒时间");
                                        if (!doneTimeoutAction) {//执行过了就不执行了
                                            if ("0".equals(timeoutAction)) {
                                                doneTimeoutAction = true;
                                                chekout();
                                            } else if ("1".equals(timeoutAction)) {
                                                doneTimeoutAction = true;
                                                YUtils.okAlertUncancelable(QrLoginActivity.this, "您设定的提醒时间已到", "知道了", new AbstractBaseAlert.OnPressOKButtonListener() {
                                                    @Override
                                                    public void onOKButtonPressed() {

                                                    }
                                                });
                                            }
                                        }
                                    }
                                    timerLL.setVisibility(View.GONE);//当剩余时间到了时直接不显示
                                }
                            });
                            return;
                        }
                        final long hour = remainingTime / 3600;
                        final long fen = (remainingTime - hour * 3600) / 60;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                formatShowTime(hour, fen, remainingTime % 60, false);
                            }
                        });
                    }
                };
            }
            if (showTimer != null && mTimerTask != null) {
                // Starts at once and then ticks every 1000 ms; the first tick subtracts a second
                // straight away.
                showTimer.schedule(mTimerTask, 0, 1000);
            }
        }
    }

    /*已上网时长按秒计时*/
    private void refreshOnlineTime() {
        // Restarts the elapsed-time counter from the current timeCount; replacing the Timer also
        // cancels any earlier counter.
        if (showOnlineTimer == null) {
            showOnlineTimer = new Timer();
        } else {//当前已存在
            showOnlineTimer.cancel();
            showOnlineTimer = null;
            showOnlineTimer = new Timer();
        }
        if (mOnlineTimerTask == null) {
            mOnlineTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Increments on the Timer thread, and the UI shows the split values via
                    // runOnUiThread. Example: 3599 becomes 3600, shown as 1时0分0秒.
                    timeCount++;
                    final long hour = timeCount / 3600;
                    final long fen = (timeCount - hour * 3600) / 60;
                    final long miao = timeCount % 60;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countOnlineTime(hour, fen, miao);
                        }
                    });
                }
            };
        } else {//mOnlineTimerTask != null  cancel掉，需要重新创建
            mOnlineTimerTask.cancel();
            mOnlineTimerTask = null;
            mOnlineTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timeCount++;
                    final long hour = timeCount / 3600;
                    final long fen = (timeCount - hour * 3600) / 60;
                    final long miao = timeCount % 60;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countOnlineTime(hour, fen, miao);
                        }
                    });
                }
            };
        }
        if (showOnlineTimer != null && mOnlineTimerTask != null) {
            showOnlineTimer.schedule(mOnlineTimerTask, 0, 1000);
        }
    }

    private void countOnlineTime(long hour, long fen, long miao) {
        onlineTimeTv.setText(hour + "时" + fen + "分" + miao + "秒");
    }

    /**
     * Both are set by jfLoginSuccess on the UI thread and then changed once per second by the
     * timer threads.
     */
    private long remainingTime = 0, timeCount = 0;//剩余提醒时间与已上网时长，单位秒

    /**
     * Only whole minutes reach the screen. Example: hour 1 and fen 30 set timeoutTv to 90.
     */
    private void formatShowTime(long hour, long fen, long miao, boolean showM) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(hour > 9 ? hour : ("0" + hour)).append(" h ").append(fen > 9 ? fen : ("0" + fen)).append(" m ")
                .append(miao > 9 ? miao : ("0" + miao)).append(" s");
        timeoutTv.setText((hour * 60 + fen) + "");
    }

    /**
     * Colors and enlarges three fixed two-character ranges, [0,2), [5,7) and [10,12), in red when
     * isNotEnough is true and in the theme blue otherwise. str must be at least 12 characters
     * long, or setSpan throws.
     */
    private SpannableString addLastString(String str, boolean isNotEnough) {//按是否余额不足设置高亮颜色与字号
        SpannableString string = new SpannableString(str.toString());
        ForegroundColorSpan firstColor = new ForegroundColorSpan(getResources().getColor(isNotEnough ? R.color.red : R.color.blue_theme));
        AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan((int) this.getResources().getDimension(R.dimen.ts_90));

        ForegroundColorSpan secondColor = new ForegroundColorSpan(getResources().getColor(isNotEnough ? R.color.red : R.color.blue_theme));
        AbsoluteSizeSpan secondSize = new AbsoluteSizeSpan((int) this.getResources().getDimension(R.dimen.ts_90));

        ForegroundColorSpan thirdColor = new ForegroundColorSpan(getResources().getColor(isNotEnough ? R.color.red : R.color.blue_theme));
        AbsoluteSizeSpan thirdSize = new AbsoluteSizeSpan((int) this.getResources().getDimension(R.dimen.ts_90));

        // SPAN_EXCLUSIVE_INCLUSIVE: text inserted at a span's end takes that span's style.
        string.setSpan(firstColor, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(firstSize, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(secondColor, 5, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(secondSize, 5, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(thirdColor, 10, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(thirdSize, 10, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return string;
    }

    class TimerRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
        }
    }

    private TimerRefreshHandler timerRefreshHandler = new TimerRefreshHandler();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent calls read the new extras rather than the ones from
        // launch.
        setIntent(intent);
        if (getIntent().hasExtra("action")) {
            int action = getIntent().getIntExtra("action", 0);
            String msg = getIntent().getStringExtra("msg");
            orderID = getIntent().getStringExtra("orderId");
            // Every handled code sets doneTimeoutAction, so the local countdown does not also run
            // its own timeout action. 102 alerts and then opens the consumption detail, 101 only
            // alerts, and 103 and 104 offer payment for orderID with amount 0.
            switch (action) {
                case 102:
                    doneTimeoutAction = true;
                    YUtils.okAlertUncancelable(QrLoginActivity.this, msg, "知道了", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            ConsumeDetailActivity.start(context, orderID, "消费单", false);
                            finish();
                        }
                    });
                    break;
                case 101:
                    doneTimeoutAction = true;
                    YUtils.okAlertUncancelable(QrLoginActivity.this, msg, "知道了", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {

                        }
                    });
                    break;
                case 103:
                    doneTimeoutAction = true;
                    LUtils.appAlertDialog(context, msg, false, "支付", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayOrderActivity.start(context, orderID, 0);
                        }
                    });
                    break;
                case 104:
                    doneTimeoutAction = true;
                    LUtils.appAlertDialog(context, msg, false, "支付", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayOrderActivity.start(context, orderID, 0);
                        }
                    });
                    break;
            }
        }
    }

    private ArrayList<String> hourArray = new ArrayList<>();
    private ArrayList<String> minArray = new ArrayList<>();
    /**
     * Set to true once a timeout action has run or a pushed action arrives. Nothing in this class
     * sets it back to false, so the countdown's action runs at most once per screen.
     */
    private boolean doneTimeoutAction;
}
