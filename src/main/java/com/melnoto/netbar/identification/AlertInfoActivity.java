/*
 * Shows a full-screen alert described by an AlertInfo taken from the intent extra "alert": a
 * title, two text lines, an icon chosen by isError and up to two buttons. A button click runs its
 * AlertAction, which can open the main screen or the ID card scanner, finish, or start the deposit
 * flow. In the deposit flow depositAmount fetches the amount; when it is positive, the screen
 * closes any live scanner, opens PayOrderActivity with that amount and finishes. The back key is
 * ignored, so only the buttons or the title back shown for pay alerts leave the screen.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.drarolix.zbar.ZbarNewActivity;
import com.fenbelix.OCRIDCardScanActivity;
import com.melnoto.netbar.identification.model.AlertInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertInfoActivity extends TActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind; they are null before that.
     */
    ImageView ivAlert;
    TextView alertTV;
    TextView alert1TV;
    Button btnOk;
    Button btnCancel;

    private TitleBuilder titleBuilder;
    private AlertInfo alertInfo;
    /**
     * Last amount read by depositAmount; stays 0 until a successful response.
     */
    private int yajin = 0;
    public enum AlertAction {
        FINISH, GO_HOME, GO_BIND_DEV, GO_SCAN_IDCARD,GO_PAY_YAJIN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_info);
        // May be null, for example when opened through start; then none of the setup below runs
        // and the buttons get no listeners.
        alertInfo = (AlertInfo) getIntent().getSerializableExtra("alert");
        // Must follow setContentView, since the binder looks the views up in the layout just set.
        ButterKnife.bind(this);
        if (alertInfo != null) {
            titleBuilder = new TitleBuilder(this);

            if (alertInfo.getTitle() != null) {
                titleBuilder.setMiddleTitleText(alertInfo.getTitle());
            }

            if (alertInfo.getAlertStr() != null) {
                alertTV.setText(alertInfo.getAlertStr());
            }

            if(alertInfo.getAlertStr1() != null){
                alert1TV.setText(alertInfo.getAlertStr1());
            }

            // Error alerts swap the icon and give OK an orange background; other alerts keep the
            // layout's default button background.
            if (alertInfo.isError()) {
                ivAlert.setImageResource(R.drawable.warning);
                btnOk.setBackgroundResource(R.drawable.corner_orange_big);
            } else {
                ivAlert.setImageResource(R.drawable.info_r);
            }

            // Without okStr the OK button keeps its layout text and gets no listener, so tapping
            // it does nothing.
            if (alertInfo.getOkStr() != null) {
                btnOk.setText(alertInfo.getOkStr());
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doAlertAction(alertInfo.getOkAction());
                    }
                });
            }

            // Without cancel text the button is removed from layout entirely rather than left
            // blank.
            if (alertInfo.getCancelStr() != null) {
                btnCancel.setText(alertInfo.getCancelStr());
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doAlertAction(alertInfo.getCancelAction());
                    }
                });
            } else {
                btnCancel.setVisibility(View.GONE);
            }

            // Only pay alerts get a title back control; since onBackPressed is empty, this is
            // their one exit that skips paying.
            if(alertInfo.getOkAction() == AlertAction.GO_PAY_YAJIN){
                titleBuilder.setBack().setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

        }
    }

    /*处理action*/
    private void doAlertAction(AlertAction alertAction) {
        // The action must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (alertAction) {
            case GO_HOME:
                //启动主页
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case GO_BIND_DEV:
                break;
            case GO_SCAN_IDCARD:
                startActivity(new Intent(context, OCRIDCardScanActivity.class));
                finish();
                break;
            case FINISH:
                finish();
                break;
            case GO_PAY_YAJIN:
                // Returns early when YUtils.isFastDoubleClick reports a rapid repeat tap, so the
                // amount request is skipped for that tap.
                if (YUtils.isFastDoubleClick()) {
                    return;
                }
                depositAmount();
                break;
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

    /**
     * Empty override: the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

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
     * Starts without the "alert" extra, so the screen shows only its bare layout.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AlertInfoActivity.class));
    }


    //获取当前押金金额
    public void depositAmount() {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);

        ApiRequestService.getInstance(context).get("http://app.server.example:2009/user/depositAmount", params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    // A success with no result object does nothing at all, with no toast and no
                    // navigation.
                    if (result.getResult() != null) {
                        yajin = result.getResult().optInt("amount");
                        // A missing "amount" reads as 0 through optInt, so both an absent value
                        // and one like 0 or -5 show the retry toast and keep the screen open.
                        if(yajin <= 0){
                            YUtils.showToast(context, "押金金额获取失败，请稍候重试");
                        }else{
                            // Finishes the shared ZbarNewActivity instance only when it exists and
                            // is not yet destroyed.
                            if(ZbarNewActivity.instance!=null){
                                if(!ZbarNewActivity.instance.isDestroyed()) {
                                    ZbarNewActivity.instance.finish();
                                }
                            }
                            PayOrderActivity.start(context, yajin);
                            finish();
                        }
                    }
                } else {
                    YUtils.showToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure only shows a toast; yajin keeps its old value.
                YUtils.showToast(context, t);

            }
        });
    }
}
