/*
 * Shows one consumption order: the bar, the user, the start, end and pay times, the order id, the
 * price, the payment type and a star rating. The order comes either from a serialized ConsumeBean
 * extra or from an order id. onResume fetches the details again from the server whenever an id is
 * known, and each successful fetch re-renders through setView. For an unpaid order the title bar's
 * right button starts payment, either on the PayOrderActivity screen or as a direct wallet
 * payment. For a paid order that has no score yet, the rating bar submits one evaluation after the
 * user confirms it.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.application.MyApplication;
import com.drarolix.base.TActivity;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.ConsumeBean;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.internal.Utils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumeDetailActivity extends TActivity {

    // Views are bound by ConsumeDetailActivity$$ViewBinder
    TextView barnameTv;
    TextView barAddressTv;
    ImageView barIv;
    ImageView userIconIv;
    TextView userNameTv;
    TextView startTimeTv;
    TextView endtimeTv;
    TextView payTimeTv;
    TextView payTypeTv;
    TextView orderIdTv;
    TextView priceTv;
    RatingBar ratingBar;
    private TitleBuilder titleBuilder;
    /**
     * The order currently shown. A successful detail fetch replaces it, and the pay and detail
     * click handlers read it at click time.
     */
    private ConsumeBean consume;
    /**
     * Key for the detail request. It starts from the orderId extra but is overwritten by the
     * bean's own id when a bean is passed in.
     */
    private String orderID;
    /**
     * Points at the live activity and is cleared in onDestroy only if it still refers to this
     * object.
     */
    public static ConsumeDetailActivity instance;
    /**
     * When true, the pay button calls wallentPayment directly instead of opening PayOrderActivity.
     * None of the start overloads below sets it, so through them it stays false.
     */
    private boolean firstPay = false;
    private String title;
    /**
     * When false, the system back press is ignored and the title bar shows a cancel icon instead
     * of a back arrow.
     */
    private boolean canBack = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusume_order);
        ButterKnife.bind(this);
        instance = this;


        consume = (ConsumeBean) getIntent().getSerializableExtra("consume");
        orderID = getIntent().getStringExtra("orderId");
        title = getIntent().getStringExtra("title");
        // Passing canBack as the default keeps back navigation enabled when the extra is absent.
        canBack = getIntent().getBooleanExtra("back", canBack);
        firstPay = getIntent().getBooleanExtra("firstPay", false);


        titleBuilder = new TitleBuilder(ConsumeDetailActivity.this);
        if (title != null) {
            titleBuilder.setMiddleTitleText(title);
        }

        // Both branches finish the activity; they differ only in the icon shown on the left.
        if (canBack) {
            titleBuilder.setBack().setLeftTextOrImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleBuilder.setBackWithCancelIcon().setLeftTextOrImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        // A bean extra takes priority over the orderId extra. Because onResume runs after
        // onCreate, such an order is drawn first from the extra and then drawn again from the
        // server response.
        if (consume != null) {
            orderID = consume.getOrderID();
            setView(consume);
        }

    }

    /**
     * Fills every view from the bean and then configures the title bar and rating bar by pay
     * state. The method can run several times for one activity, once per successful fetch.
     */
    private void setView(final ConsumeBean consume) {
        if (consume == null) {
            return;
        }

        barnameTv.setText(consume.getBarName());
        barAddressTv.setText(consume.getBarAddress());
        if (!TextUtils.isEmpty(consume.getBarPicture())) {
            Glide.with(context).load(consume.getBarPicture()).into(barIv);
        }

        // The user's icon and nickname come from the application holder, not from the order.
        Glide.with(context).load(MyApplication.getHolder().getIconUrl()).into(userIconIv);
        userNameTv.setText(MyApplication.getHolder().getSPNickName());

        startTimeTv.setText(consume.getStartTime());
        endtimeTv.setText(consume.getEndTime());
        payTimeTv.setText(consume.getPayTime());
        orderIdTv.setText(consume.getOrderID());

        // The sum is scaled by 0.01, so a sum of 1250 becomes 12.5 before it is formatted with two
        // decimals.
        priceTv.setText("" + YUtils.formatFloatVal(0.01 * consume.getSumMoney(), 2));

        // Pay state 0 takes the unpaid branch. Here the rating bar is display-only and the right
        // title text becomes the pay button.
        if (consume.getPayState() == 0) {
            ratingBar.setIsIndicator(true);
            titleBuilder.setMiddleTitleText(title == null ? "未付款订单" : title);
            titleBuilder.setRightText("付款");
            // With canBack false, the left title text is hidden, so the only way out of an unpaid
            // order is through payment.
            if (!canBack) {
                titleBuilder.setLeftTvVisible(false);
            }

            titleBuilder.setRightTextOrImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a second tap starting two payments.
                    if (YUtils.isFastDoubleClick()) {
                        return;
                    }


                    if (!firstPay) {
                        PayOrderActivity.start(context, consume);
                    } else {
                        // This path sends getMoney, not the getSumMoney value that the price view
                        // displays.
                        wallentPayment(consume.getOrderID(), consume.getMoney());
                    }

                }
            });

            payTypeTv.setText("待支付");
            // Overwrites the pay time written a few lines above, because an unpaid order has no
            // pay time.
            payTimeTv.setText("-");
        } else {

            // An empty evaluation means the order can still be rated, so the bar starts at zero
            // and accepts touches.
            if (TextUtils.isEmpty(consume.getEvaluate())) {
                ratingBar.setRating(0);
                ratingBar.setIsIndicator(false);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {
                        // Checking fromUser skips the programmatic setRating(0) made on cancel, so
                        // resetting the bar does not open the confirm dialog again.
                        if (fromUser) {
                            YUtils.comfirmAlert(context, "确认提交评价？", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                @Override
                                public void onOKButtonPressed() {
                                    historyEvaluate(consume.getOrderID(), rating);

                                }
                            }, new AbstractBaseAlert.OnPressCancelButtonListener() {
                                @Override
                                public void onCancelButtonPressed() {
                                    ratingBar.setRating(0);

                                }
                            });
                        }
                    }
                });
            } else {
                // A non-numeric evaluation string makes Float.valueOf throw NumberFormatException
                // here.
                float score = Float.valueOf(consume.getEvaluate());
                // A score of zero or less is treated like no score, so the bar becomes ratable
                // with the same confirm flow.
                if (score > 0) {
                    ratingBar.setRating(score);
                    ratingBar.setIsIndicator(true);
                } else {
                    ratingBar.setRating(0);
                    ratingBar.setIsIndicator(false);
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {

                            if (fromUser) {

                                YUtils.comfirmAlert(context, "确认提交评价？", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                    @Override
                                    public void onOKButtonPressed() {
                                        historyEvaluate(consume.getOrderID(), rating);

                                    }
                                }, new AbstractBaseAlert.OnPressCancelButtonListener() {
                                    @Override
                                    public void onCancelButtonPressed() {
                                        ratingBar.setRating(0);
                                    }
                                });


                            }
                        }
                    });
                }
            }

            titleBuilder.setMiddleTitleText(title == null ? "消费历史" : title);
            // Paid orders show no right title text, so there is no pay button.
            titleBuilder.setRightText(null);

            // Method codes 0 to 3 map to Alipay, WeChat, wallet balance and the bar's member card.
            // Any other code leaves whatever text the view already held.
            if (consume.getPayMethod() == 0) {
                payTypeTv.setText("支付宝支付");
            } else if (consume.getPayMethod() == 1) {
                payTypeTv.setText("微信支付");
            } else if (consume.getPayMethod() == 2) {
                payTypeTv.setText("钱包余额支付");
            } else if (consume.getPayMethod() == 3) {
                payTypeTv.setText("网吧会员卡");
            }


        }

    }

    @Override
    public void onBackPressed() {
        // With canBack false the press is swallowed and the activity stays open.
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from clearing the reference
        // to a newer one.
        if (instance == this) instance = null;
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

        // Runs on every resume, so returning from payment reloads the order and setView switches
        // to the paid layout if the pay state has changed.
        if (orderID != null) {
            cosumeHistoryDeital();
        }


    }


    /**
     * 单向程序入口
     */
    public static void start(Context context) {
        // Starts the activity with no extras, which leaves both consume and orderID null, so
        // nothing is loaded or rendered.
        Intent intent = new Intent(context, ConsumeDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts the order id and the amount as strings for wallet payment. On success it shows a
     * dialog that finishes the activity. On a server-side failure it falls back to
     * PayOrderActivity with the current order and toasts the server message.
     */
    public void wallentPayment(String id, int money) {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("orderID", id);
        params.put("money", "" + money);

        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/wallentPayment", params)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());

                        // The progress dialog is closed on both the response path and the failure
                        // path.
                        Utils.closeProgressDialog();
                        if (result.isSuccess()) {

                            LUtils.showAlertDialog(context, "提示", "支付成功", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        } else {
                            PayOrderActivity.start(context, consume);
                            YUtils.showToast(context, result.getMessage());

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
     * Submits the score as its float string, so 4 stars is sent as "4.0". Only on success is the
     * bar locked against further input; on any error it stays editable.
     */
    public void historyEvaluate(String orederId, float rating) {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("orderID", orederId);
        params.put("evaluate", "" + rating);

        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/consumeHistoryEvaluate", params)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if (result.isSuccess()) {
                            // Indicator mode, no focus, no listeners and disabled together keep
                            // further touches from changing the submitted score.
                            ratingBar.setIsIndicator(true);
                            ratingBar.setFocusable(false);
                            ratingBar.setFocusableInTouchMode(false);
                            ratingBar.setOnTouchListener(null);
                            ratingBar.setOnClickListener(null);
                            ratingBar.setEnabled(false);
                            YUtils.showToast(context, result.getMessage());
                        } else {
                            YUtils.showToast(context, result.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }
                });


    }

    /**
     * Requests the details for orderID and parses the result string into a ConsumeBean with
     * fastjson. The parsed bean replaces the consume field before setView is called.
     */
    public void cosumeHistoryDeital() {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("orderID", orderID);

        ApiRequestService.getInstance(context)
                .post("http://app.netbar.example:2009/user/consumeHistoryDetail", params)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if (result.isSuccess()) {
                            consume = JSON.parseObject(result.getResultStr(), ConsumeBean.class);
                            if (consume != null) {
                                setView(consume);
                            }
                        } else {
                            YUtils.showToast(context, result.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);


                    }
                });


    }

    /**
     * Passes the whole bean, which is then drawn at once and also refreshed by its id in onResume.
     */
    public static void start(Context context, ConsumeBean consume) {
        Intent intent = new Intent(context, ConsumeDetailActivity.class);
        intent.putExtra("consume", consume);
        context.startActivity(intent);
    }

    /**
     * Passes only the id, so the screen stays empty until the first detail fetch succeeds.
     */
    public static void start(Context context, String orderID) {
        Intent intent = new Intent(context, ConsumeDetailActivity.class);
        intent.putExtra("orderId", orderID);
        context.startActivity(intent);
    }

    /**
     * back set to false shows the cancel icon, ignores the back press and, for an unpaid order,
     * hides the left title text.
     */
    public static void start(Context context, String orderID, String title, boolean back) {
        Intent intent = new Intent(context, ConsumeDetailActivity.class);
        intent.putExtra("orderId", orderID);
        intent.putExtra("title", title);
        intent.putExtra("back", back);
        context.startActivity(intent);
    }

    /**
     * Entry point for both bound click listeners. The double-click guard drops quick repeat taps
     * before the switch.
     */
    public void onViewClicked(View view) {

        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.cusume_detail:

                // Passes whatever consume holds at that moment: the extra, the last fetched bean,
                // or null when only an id was given and no fetch has succeeded yet.
                ConsumeOrderDetailActivity.start(context, consume);
                break;
            case R.id.help_tv:
                // Opens the help page in the in-app web view, which receives the address through
                // the url extra.
                startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url", "http://app.netbar.example:2009/help.html"));
                break;

        }
    }
}
