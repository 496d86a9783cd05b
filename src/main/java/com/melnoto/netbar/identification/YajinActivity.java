/*
 * Shows the user's deposit state and lets them pay it or ask for a refund. onCreate binds the
 * views and fetches the amount to pay into yajin. Each onResume fetches the current deposit into
 * myYajin, and the noYajin flag when the status is 17; setView then picks notice text, colours and
 * button label from those two values. onClick reads the same state to confirm and post a refund,
 * finish, or open PayOrderActivity with yajin. Every request runs asynchronously, and its retrofit
 * callback updates the fields and views when the reply arrives.
 */
package com.melnoto.netbar.identification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YajinActivity extends TActivity {


    /**
     * The generated ViewBinder assigns these three during ButterKnife.bind and writes them
     * directly, so they cannot be private.
     */
    TextView myYuETv;
    TextView alertTv;
    Button btnAction;
    private TitleBuilder titleBuilder;
    /**
     * Current deposit in hundredths, read from depositAmount of /user/deposit. It is 0 until that
     * reply arrives and keeps its old value when a reply carries no result.
     */
    private int myYajin;
    /**
     * Amount to pay in hundredths, read from amount of /user/depositAmount. While it is 0 (reply
     * pending or failed), onClick shows a retry toast instead of opening the payment page.
     */
    private int yajin;
    /**
     * In the code shown, only status code 17 in deposit() sets this, and nothing resets it.
     */
    private boolean noYajin;//是否是免押金用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yajin);
        // Binding must follow setContentView so that the binder can find the views that later
        // callbacks write into.
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(R.string.my_yajin);
        // This is fetched once per creation, unlike deposit(), which runs again on every onResume.
        depositAmount();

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
        // Refreshing here updates the shown deposit each time the screen returns to the
        // foreground, such as after paying.
        deposit();

    }

    /**
     * The Intent carries no extras; the screen loads all of its state from the server.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, YajinActivity.class);
        from.startActivity(intent);
    }

    /**
     * 押金
     */
    public void deposit() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/deposit", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());

                if (httpResult.isSuccess()) {

                    // When result is null, myYajin keeps its prior value, so the label shows the
                    // last known amount (0 on first load).
                    if (httpResult.getResult() != null) {
                        myYajin = httpResult.getResult().optInt("depositAmount");
                    }
                    // The value is scaled from hundredths to two decimals; for example,
                    // depositAmount 2500 is shown as 25.00.
                    myYuETv.setText(YUtils.formatFloatVal(myYajin * 0.01, 2));
                    setView();
                } else {

                    // A failed reply may still carry an amount, so it is read and shown before the
                    // status code decides whether the view is refreshed.
                    if (httpResult.getResult() != null) {
                        myYajin = httpResult.getResult().optInt("depositAmount");
                    }
                    myYuETv.setText(YUtils.formatFloatVal(myYajin * 0.01, 2));
                    // Only status codes 14 and 17 refresh the view; any other failure leaves the
                    // notice and button unchanged and shows no toast.
                    if (httpResult.getStatus_code() == 14) {
                        setView();
                    }
                    if (httpResult.getStatus_code() == 17) {
                        // The flag must be set before setView, which branches on it.
                        noYajin = true;
                        setView();
                    }


                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A transport failure only shows a toast; no field or view changes.
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * Derives the notice, colours and button from myYajin and noYajin. With a deposit, the button
     * offers a refund, green for deposit-free users and orange otherwise. Without one, it reads 返回
     * for deposit-free users and 支付押金 for everyone else. onClick repeats this split to choose its
     * action.
     */
    private void setView() {
        if (myYajin > 0) {//已缴纳押金

            if (noYajin) {//免押金用户
                alertTv.setText("您是免押金用户无需支付押金");
                alertTv.setTextColor(Color.parseColor("#0bc11b"));
                myYuETv.setTextColor(Color.parseColor("#0bc11b"));
                btnAction.setText("退回押金");
                btnAction.setBackgroundResource(R.drawable.corner_green_b);
            } else {//非免押金用户
                // A paying user who already has a deposit gets an empty notice.
                alertTv.setText(null);
                alertTv.setTextColor(Color.parseColor("#f39800"));
                myYuETv.setTextColor(Color.parseColor("#f39800"));
                btnAction.setText("退回押金");
                btnAction.setBackgroundResource(R.drawable.corner_orange_big);
            }

        } else {//未支付押金
            if (noYajin) {//免押金用户
                alertTv.setText("您是免押金用户无需支付押金");
                alertTv.setTextColor(Color.parseColor("#0bc11b"));
                myYuETv.setTextColor(Color.parseColor("#0bc11b"));
                if (myYajin > 0) {
                    btnAction.setText("退回押金");
                    btnAction.setBackgroundResource(R.drawable.corner_orange_big);
                } else {
                    btnAction.setText("返回");
                    btnAction.setBackgroundResource(R.drawable.corner_green_b);
                }
            } else {
                alertTv.setText("您未支付押金");
                alertTv.setTextColor(Color.parseColor("#f39800"));
                myYuETv.setTextColor(Color.parseColor("#f39800"));
                btnAction.setText("支付押金");
                btnAction.setBackgroundResource(R.drawable.corner_orange_big);
            }
        }


    }

    /**
     * Fills yajin, which onClick needs before it can open the payment page. On failure, the server
     * message is toasted and yajin stays 0.
     */
    public void depositAmount() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/depositAmount", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());

                if (httpResult.isSuccess()) {
                    if (httpResult.getResult() != null) {
                        yajin = httpResult.getResult().optInt("amount");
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
     * sum is sent unchanged as the amount parameter. The returned balance goes through the same
     * 0.01 scaling into myYuETv, so 1234 shows as 12.34.
     */
    public void recharge(String sum) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("amount", sum);
        ApiRequestService.getInstance(context).post("http://app.example:2009/user/walletRecharge", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());

                if (httpResult.isSuccess()) {
                    if (httpResult.getResult() != null) {
                        double balance = httpResult.getResult().optDouble("balance");
                        myYuETv.setText(YUtils.formatFloatVal(balance * 0.01, 2));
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
     * On success it shows an alert whose OK button finishes the activity. On failure it only
     * toasts the server message.
     */
    public void depositRefund() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).post("http://app.example:2009/user/depositRefund", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());

                if (httpResult.isSuccess()) {

                    YUtils.okAlertUncancelable(YajinActivity.this, "押金退还成功", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            finish();
                        }
                    });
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
     * Branches on the same state as setView, so it depends on deposit() having answered. Before
     * that, myYajin is 0 and noYajin is false, so a tap takes the payment path.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action) {

            if (noYajin) {//免押金用户
                // Reapplies the deposit-free notice and green colours before acting, even if
                // setView has not run yet.
                alertTv.setText("您是免押金用户无需支付押金");
                alertTv.setTextColor(Color.parseColor("#0bc11b"));
                myYuETv.setTextColor(Color.parseColor("#0bc11b"));
                if (myYajin > 0) {
                    // The refund request is posted only after the user confirms in this dialog.
                    YUtils.comfirmAlert(context, "押金将原路退回。申请退回押金后，将无法继续使用自助上网功能，是否确认退回？",
                            "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                @Override
                                public void onOKButtonPressed() {
                                    depositRefund();

                                }

                            });
                } else {
                    btnAction.setBackgroundResource(R.drawable.corner_green_b);
                    finish();
                }
            } else {//非免押金用户
                if (myYajin > 0) {
                    YUtils.comfirmAlert(context, "押金将原路退回。申请退回押金后，将无法继续使用自助上网功能，是否确认退回？",
                            "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                                @Override
                                public void onOKButtonPressed() {
                                    depositRefund();

                                }

                            });
                } else {
                    // yajin comes from depositAmount(); a value of 0 means that call has not yet
                    // succeeded.
                    if (yajin > 0) {
                        PayOrderActivity.start(context, yajin);
                    } else {
                        YUtils.showToast(context, "押金金额获取失败，请稍候重试");
                    }
                }
            }
        }

    }


    /**
     * Kept as a field so that the focus listener, which is created before the dialog exists, can
     * reach it.
     */
    private AlertDialog alertDialog;

    /**
     * 充值金额输入
     */
    private void showEditDialog() {
        final EditText et = new EditText(this);
        et.setSingleLine();
        et.setMaxLines(1);
        et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // The listener reads alertDialog, which is assigned only when show() returns below. This
        // works because focus is requested after that.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs on every focus change, gaining or losing, and asks for the soft
                // keyboard to be shown.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        alertDialog = new AlertDialog.Builder(this).setTitle("充值金额").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amount = et.getText().toString();
                        // Empty input only toasts. The dialog still closes, as an AlertDialog
                        // positive button dismisses it.
                        if (amount.equals("")) {
                            YUtils.showToast(YajinActivity.this.context, "请输入充值金额");
                        } else {
                            // Converts the input to hundredths; for example, "12.5" becomes 1250.0
                            // and is sent as the string "1250.0".
                            recharge("" + Double.valueOf(amount) * 100);
                        }

                    }
                }).setNegativeButton("取消", null).show();
        // Focusing after show() triggers the listener above once alertDialog has been set.
        et.requestFocus();
    }


}
