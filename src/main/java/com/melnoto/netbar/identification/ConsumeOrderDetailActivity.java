/*
 * Shows the payment breakdown of one consumption order and lets the user go on to rate it. Callers
 * reach it through the start overloads, passing either a ConsumeBean or just an order ID; onCreate
 * reads both extras, and only a ConsumeBean leads to setView filling the bound views. orderID,
 * taken from either source, is what onViewClicked passes to the rating screen. wallentPayment
 * posts a wallet payment and either closes the screen or sends the user on to PayOrderActivity
 * with the held bean.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.ConsumeBean;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.internal.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumeOrderDetailActivity extends TActivity {

    private TitleBuilder titleBuilder;
    private ConsumeBean consume;
    private String orderID;
    TextView startTimeTv;
    TextView endtimeTv;
    TextView priceTv;
    TextView onlineTimeTv;
    TextView couponPayTv;
    TextView couponFlagTv;
    TextView walletPayTv;
    TextView otherPayTv;
    TextView otherPayFlagTv;
    TextView unpayFlagTv;
    TextView unpayTv;
    LinearLayout couponLl;
    LinearLayout yuELl;
    LinearLayout payMethodLl;
    LinearLayout unpayLl;
    TextView vipcardAlertv;
    TextView specialTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusume_order_detail);
        ButterKnife.bind(this);
        // ButterKnife.bind has to come first because setView writes to the bound fields; a null
        // bean here is what a caller of start(context, orderId) produces.
        consume = (ConsumeBean) getIntent().getSerializableExtra("consume");
        orderID = getIntent().getStringExtra("orderId");
        titleBuilder = new TitleBuilder(this).setBack();
        titleBuilder.setMiddleTitleText("查看明细");
        // A bean's order ID replaces the orderId extra, so the bean wins if both were given; with
        // only an ID no view is filled and the layout keeps its defaults.
        if (consume != null) {
            orderID = consume.getOrderID();
            setView(consume);
        }
    }

    private void setView(ConsumeBean consume) {
        if (consume != null) {
            // getOnlineTime is in seconds: 3725 gives h = 1, (3725 - 3600) / 60 = 2 minutes and
            // 3725 % 60 = 5 seconds, so the text reads 1小时2分钟5秒.
            int h = consume.getOnlineTime() / 3600;
            String time = h + "小时" + (consume.getOnlineTime() - h * 60 * 60) / 60 + "分钟" + (consume.getOnlineTime() % 60) + "秒";
            onlineTimeTv.setText(time);
            startTimeTv.setText(consume.getStartTime());
            endtimeTv.setText(consume.getEndTime());
            // Amounts are in fen and scaled by 0.01, so a coupon pay of 250 shows as -2.50元; with
            // no coupon only the amount is zeroed and the row keeps its layout visibility.
            if (consume.getCouponPay() > 0) {
                couponLl.setVisibility(View.VISIBLE);
                couponPayTv.setText("-" + YUtils.formatFloatVal(0.01 * consume.getCouponPay(), 2) + "元");
            } else {
                couponPayTv.setText("-0.00元");
            }
            if ("yes".equals(consume.getIsSpecial())) {
                specialTv.setVisibility(View.VISIBLE);
            }
            // A pay state of 0 hides the pay-method row here, but when hasPaid is present the
            // branch below sets that row's visibility again from whether any third-party key was
            // found.
            if (consume.getPayState() == 0) {
                payMethodLl.setVisibility(View.GONE);
                walletPayTv.setText("-0.00元");
            }
            priceTv.setText("" + YUtils.formatFloatVal(0.01 * consume.getSumMoney(), 2));
            if (!TextUtils.isEmpty(consume.getHasPaid())) {
                try {
                    //金额单位为分，key: 0支付宝 1微信 2余额 3网吧会员卡
                    JSONObject hasPay = new JSONObject(consume.getHasPaid());
                    if (hasPay.has("2")) {
                        double yue = hasPay.optDouble("2");
                        if (yue <= 0) {
                            walletPayTv.setText("-0.00元");
                        } else {
                            walletPayTv.setText("-" + YUtils.formatFloatVal(0.01 * yue, 2) + "元");
                        }
                    } else {
                        walletPayTv.setText("-0.00元");
                    }
                    // Keys 0, 1 and 3 are checked in that order and each one found overwrites
                    // otherPayTv and its label, so if there are several keys the last one checked
                    // is shown.
                    boolean hasOther = false;//第三方
                    if (hasPay.has("0")) {
                        double zhifb = hasPay.optDouble("0");
                        otherPayTv.setText("-" + YUtils.formatFloatVal(0.01 * zhifb, 2) + "元");
                        otherPayFlagTv.setText("支付宝");
                        hasOther = true;
                    }
                    if (hasPay.has("1")) {
                        double weixin = hasPay.optDouble("1");
                        otherPayTv.setText("-" + YUtils.formatFloatVal(0.01 * weixin, 2) + "元");
                        otherPayFlagTv.setText("微信");
                        hasOther = true;
                    }
                    // A member-card payment is shown in red and hides the coupon, balance and
                    // unpaid rows, though the money check just below can show the unpaid row
                    // again.
                    if (hasPay.has("3")) {
                        double vipcard = hasPay.optDouble("3");
                        otherPayTv.setText("-" + YUtils.formatFloatVal(0.01 * vipcard, 2) + "元");
                        otherPayFlagTv.setText("网吧会员卡");
                        otherPayFlagTv.setTextColor(Color.parseColor("#cc0000"));
                        otherPayTv.setTextColor(Color.parseColor("#cc0000"));
                        vipcardAlertv.setVisibility(View.VISIBLE);
                        couponLl.setVisibility(View.GONE);
                        unpayLl.setVisibility(View.GONE);
                        yuELl.setVisibility(View.GONE);
                        hasOther = true;
                    }
                    // getMoney feeds the unpaid row: 500 shows as 5.00元, and zero or less hides
                    // the row.
                    if (consume.getMoney() > 0) {
                        unpayLl.setVisibility(View.VISIBLE);
                        unpayTv.setText(YUtils.formatFloatVal(consume.getMoney() * 0.01, 2) + "元");
                    } else {
                        unpayLl.setVisibility(View.GONE);
                    }
                    if (hasOther) {
                        payMethodLl.setVisibility(View.VISIBLE);
                    } else {
                        payMethodLl.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // If hasPaid is not valid JSON, no row is filled from it: the earlier setView
                    // steps stand, and the unpaid and pay-method rows keep whatever visibility
                    // they already had.
                    e.printStackTrace();
                }
            } else {
                // Without a hasPaid record, the whole of getMoney is shown as unpaid, and the
                // wallet and third-party rows stay as the layout and earlier steps left them.
                unpayLl.setVisibility(View.VISIBLE);
                unpayTv.setText(YUtils.formatFloatVal(consume.getMoney() * 0.01, 2) + "元");
            }
        }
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passes neither extra, so onCreate gets a null bean and orderID stays null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConsumeOrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 钱包支付
     */
    public void wallentPayment(String orderId,int money) {
        // The common request map from RequestMapUtils is extended with the order ID and the amount
        // as a decimal string.
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("orderID", orderId);
        params.put("money", money+"");
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/wallentPayment", params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                // The progress dialog is closed before the result is checked, and onFailure closes
                // it too, so it is dismissed on every outcome.
                Utils.closeProgressDialog();
                if (httpResult.isSuccess()) {
                    LUtils.showAlertDialog(context, "提示", "支付成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    //跳转到选择支付方式
                    PayOrderActivity.start(context, consume);
                    // The held bean is passed on as it is, and it is null if the screen was
                    // started with only an order ID.
                    YUtils.showToast(context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
                Utils.closeProgressDialog();
            }
        });
    }

    public static void start(Context context, ConsumeBean consumeBean) {
        Intent intent = new Intent(context, ConsumeOrderDetailActivity.class);
        intent.putExtra("consume", consumeBean);
        context.startActivity(intent);
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ConsumeOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * orderID comes from the bean when one was given, and otherwise from the orderId extra.
     */
    public void onViewClicked() {
        //进行评价
        RateInfoActivity.start(context, orderID);
    }
}
