/*
 * Shows an order or deposit amount and pays it through Alipay or WeChat Pay. onCreate reads the
 * launch extras written by one of the start overloads, and setView fills the screen. onViewClicked
 * either switches payChannel or, for the pay button, asks the backend for a signed payment string.
 * For Alipay that string goes to payWithAlipay, which runs the SDK on a worker thread and reports
 * back through mHandler; for WeChat, checkPayBan tests the installed app and wxPay turns the reply
 * into a PayReq. isPayYajin selects the deposit endpoints and texts throughout.
 */
package com.melnoto.netbar.identification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.alipay.PayResult;
import com.melnoto.netbar.identification.model.ConsumeBean;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.view.PullToRefreshListView.internal.Utils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付订单
 */
public class PayOrderActivity extends TActivity {
    /**
     * Assigned in onCreate; other classes can reach the live screen through it.
     */
    public static PayOrderActivity instance;
    TextView tvOrderid;
    TextView tvPayPrice;
    Button payzb;
    Button paywx;
    Button btnPay;
    LinearLayout llOrder;
    TextView rechargeXyTv;
    private JSONObject resultStrJson;
    /**
     * 0 selects Alipay and 1 selects WeChat Pay; onViewClicked is the only place that changes it,
     * and the pay button reads it to choose the flow.
     */
    private int payChannel = 0;
    private IWXAPI api;
    private TitleBuilder titleBuilder;
    private ConsumeBean consume;
    private boolean isPayYajin = false;  //是否是支付押金
    String orderInfo;
    String orderId;
    /**
     * An integer that setView divides by 100 for display, so 1250 shows as 12.50 元.
     */
    int amount;

    private static final int SDK_PAY_FLAG = 1;
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        titleBuilder = new TitleBuilder(this)
                .setBack()
                .setMiddleTitleText("支付");

        // A ConsumeBean extra, when present, overrides both orderId and amount from the plain
        // extras; amount defaults to 0, which later keeps the pay button from doing anything.
        consume = (ConsumeBean) getIntent().getSerializableExtra("consume");
        orderId = getIntent().getStringExtra("orderId");
        amount = getIntent().getIntExtra("amount", 0);
        isPayYajin = getIntent().getBooleanExtra("yajin", false);

        if (consume != null) {
            orderId = consume.getOrderID();
            amount = consume.getMoney();
        }
        setView();
    }

    /**
     * In deposit mode the order row is hidden and the refund notice is shown, because the deposit
     * start overload passes no order id; the price line is set in both modes.
     */
    private void setView() {
        if (!isPayYajin) {
            tvOrderid.setText(orderId);
        } else {
            llOrder.setVisibility(View.GONE);
            titleBuilder.setMiddleTitleText("支付押金");
            rechargeXyTv.setVisibility(View.VISIBLE);
            rechargeXyTv.setText("押金可全额退款，原路退回。押金不可抵扣上网费用。");
        }
        tvPayPrice.setText(YUtils.formatFloatVal(amount * 0.01, 2) + " 元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Each start overload writes a different set of extras for onCreate to read back: this one
     * only the ConsumeBean, the next orderId and amount, and the last the deposit flag with
     * amount.
     */
    public static void start(Context context, ConsumeBean consume) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("consume", consume);
        context.startActivity(intent);
    }

    public static void start(Context context, String orderId, int amount) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    public static void start(Context context, int amount) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("yajin", true);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    /**
     * 钱包支付
     *
     * @param orderId   订单号
     * @param money     金额
     * @param payMethod 支付方式
     */
    public void wallentPayment(String orderId, int money, int payMethod) {
        // Posts the order, amount and payment method to the wallet endpoint; on success a dialog
        // is shown, otherwise the server message appears as a toast. Both the response and the
        // failure callbacks close the progress dialog, which this method does not open itself.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("orderID", orderId);
        map.put("money", money + "");
        map.put("payMethod", payMethod + "");
        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/wallentPayment", map)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult mHttpResult = new HttpResult(response.body());
                        Utils.closeProgressDialog();
                        if (mHttpResult.isSuccess()) {
                            LUtils.showAlertDialog(context,
                                    "提示", "支付成功",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg,
                                                            int bt) {
                                            // finish() runs only from the dialog button, so the
                                            // user sees the confirmation before the screen closes.
                                            finish();
                                        }
                                    });

                        } else {
                            YUtils.showToast(context, mHttpResult.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                        Utils.closeProgressDialog();
                    }
                });
    }

    /**
     * Each radio button shares a case with its row container, so tapping either selects the same
     * channel; selecting the channel that is already chosen changes nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payzb:
            case R.id.rl_zfb:
                if (payChannel == 1) {
                    paywx.setBackgroundResource(R.drawable.btn_set_groups_yuan_off);
                    payzb.setBackgroundResource(R.drawable.btn_set_groups_yuan_on);
                    payChannel = 0;
                }
                break;
            case R.id.paywx:
            case R.id.rl_wx:
                if (payChannel == 0) {
                    payzb.setBackgroundResource(R.drawable.btn_set_groups_yuan_off);
                    paywx.setBackgroundResource(R.drawable.btn_set_groups_yuan_on);
                    payChannel = 1;
                }
                break;
            case R.id.btn_pay:
                if (payChannel == 0) {
                    // Payment proceeds only with a nonzero amount and with deposit mode, a
                    // ConsumeBean or a non-empty order id; for example, start(context, 500) passes
                    // through deposit mode, while start(context, "", 500) with no ConsumeBean does
                    // nothing.
                    if ((isPayYajin || consume != null || !TextUtils.isEmpty(orderId)) && amount != 0) {
                        // Both Alipay request methods close this progress dialog in all of their
                        // callbacks.
                        Utils.showProgressDialog(this, null, null);
                        if (!isPayYajin) {
                            create_alipay_str(orderId, amount);
                        } else {
                            depositAlipay();
                        }
                    }
                } else if (payChannel == 1) {
                    if ((isPayYajin || consume != null || !TextUtils.isEmpty(orderId)) && amount != 0) {
                        // The API object is recreated and registered with the app id before each
                        // WeChat attempt, and then checkPayBan decides whether the order request
                        // is sent at all.
                        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
                        api.registerApp(WX_APP_ID);
                        checkPayBan();
                    }
                }

                break;
        }
    }

    /**
     * Compares the API level reported by the WeChat app with the minimum required for payments; a
     * lower value shows a failure toast and re-enables the button instead of calling the backend.
     */
    private void checkPayBan() {
        // 判断手机是否支持微信支付的规则
        int isSupport = api.getWXAppSupportAPI();
        boolean isPaySupported = false;
        // 微信支付所需的最低 SDK 版本
        if (isSupport >= 553713665) {
            isPaySupported = true;
        }
        if (isPaySupported) {
            if (!isPayYajin) {
                createWxPayStr();
            } else {
                depositWx();
            }
        } else {
            YUtils.showToast(context, isPayYajin ? "押金支付失败" : "支付失败");
            Utils.closeProgressDialog();
            btnPay.setEnabled(true);
        }

    }

    //微信支付下单
    private void createWxPayStr() {
        // The button stays disabled until the request finishes; the success, error and network
        // failure paths each re-enable it.
        btnPay.setEnabled(false);
        YUtils.showToast(context, "请稍候...");
        Map<String, String> postData = RequestMapUtils.makeCommonRequestMap(context, true);
        postData.put("orderId", orderId);
        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/wxPrePay", postData)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult mHttpResult = new HttpResult(response.body());
                        if (mHttpResult.isSuccess()) {
                            if (mHttpResult.getResult() != null) {
                                // When the result is null, resultStrJson keeps whatever it held
                                // before (null on the first request), and wxPay then only logs.
                                resultStrJson = mHttpResult.getResult().optJSONObject("str");
                            }
                            // wxPay only hands the request to the WeChat app; the payment outcome
                            // is not reported back to this method.
                            wxPay(resultStrJson);
                            btnPay.setEnabled(true);
                        } else {
                            YUtils.showToast(context, mHttpResult.getMessage());
                            btnPay.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        btnPay.setEnabled(true);
                    }
                });
    }

    //微信支付押金下单
    private void depositWx() {
        // Follows the same flow as createWxPayStr, but the deposit endpoint gets only the common
        // request fields, since deposit mode has no order id.
        btnPay.setEnabled(false);
        YUtils.showToast(context, "请稍候...");
        Map<String, String> postData = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/depositWx", postData)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult mHttpResult = new HttpResult(response.body());
                        if (mHttpResult.isSuccess()) {
                            if (mHttpResult.getResult() != null) {
                                resultStrJson = mHttpResult.getResult().optJSONObject("str");
                            }
                            wxPay(resultStrJson);
                            btnPay.setEnabled(true);
                        } else {
                            YUtils.showToast(context, mHttpResult.getMessage());
                            btnPay.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        btnPay.setEnabled(true);
                    }
                });
    }

    /**
     * 微信支付请求服务器成功后调用wxPay（JSONObject json）
     *
     * @param json 服务器返回的参数集。
     */
    private void wxPay(JSONObject json) {
        // Copies the server's signed fields one to one into a PayReq and sends it through api,
        // which onViewClicked registered; a null or empty object is only logged, leaving the
        // button state to the caller.
        try {
            if (null != json && json.length() > 0) {
                PayReq req = new PayReq();
                // optString does not throw on a missing key, so an incomplete reply still builds
                // and sends a request.
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "服务器请求错误");
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            btnPay.setEnabled(true);
        }
    }

    /**
     * 支付宝支付押金下单
     */
    private void depositAlipay() {
        // Requests an Alipay order string for the deposit using only the common fields and hands
        // it to payWithAlipay; the progress dialog from onViewClicked is closed on every outcome.
        Map<String, String> postData = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/depositAlipay", postData)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult mHttpResult = new HttpResult(response.body());
                        if (mHttpResult.isSuccess()) {
                            orderInfo = mHttpResult.getResult().optString("str");
                            payWithAlipay(orderInfo);
                        } else {
                            YUtils.showToast(context, mHttpResult.getMessage());
                        }
                        Utils.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Utils.closeProgressDialog();
                    }
                });
    }

    /**
     * 支付宝下单
     *
     * @param orderId
     * @param amount
     */
    private void create_alipay_str(String orderId, int amount) {
        // Sends the order id and the amount scaled by 0.0001 as a decimal string, so 10000 becomes
        // "1.0"; the str field of the reply is the order string passed to the Alipay SDK.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("orderId", orderId);
        map.put("amount", amount * 0.0001 + "");
        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/aliPay", map)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult mHttpResult = new HttpResult(response.body());
                        if (mHttpResult.isSuccess()) {
                            orderInfo = mHttpResult.getResult().optString("str");
                            payWithAlipay(orderInfo);
                        } else {
                            YUtils.showToast(context, mHttpResult.getMessage());
                        }
                        Utils.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Utils.closeProgressDialog();
                    }
                });
    }

    /**
     * payV2 returns only once the Alipay flow ends, so it runs on a new thread, and its result map
     * is posted to mHandler rather than touching the UI from that thread.
     */
    public void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage queues the result on the handler's thread, which is the main thread
                // where this activity was created.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, isPayYajin?"支付押金成功":"支付成功", Toast.LENGTH_SHORT).show();
                        // On success the QR login and consume detail screens are finished through
                        // their static instances, when those are set, along with this one; any
                        // other status only shows a failure toast and leaves the screen open.
                        if (QrLoginActivity.instance != null) {
                            QrLoginActivity.instance.finish();
                        }
                        if (ConsumeDetailActivity.instance != null) {
                            ConsumeDetailActivity.instance.finish();
                        }
                        finish();

                    } else {
                        Toast.makeText(context, isPayYajin?"押金支付失败":"支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
