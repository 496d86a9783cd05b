/*
 * Screen for the WeChat Pay password-free payment setting, parallel to the Alipay screen. onCreate
 * inflates the layout and then binds cbOpen and setDefaultBtn through the generated binder. Every
 * onResume requests the wallet balance using the common request parameters. A failed reply is
 * shown as a toast of the server message, and a network failure as a toast of the exception.
 */
package com.melnoto.netbar.identification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UnPwdWxpayActivity extends TActivity {

    private TitleBuilder titleBuilder;


    /**
     * Set by the generated binder during ButterKnife.bind and cleared by unbind. They cannot be
     * private because the binder writes them directly, and they stay null until onCreate binds
     * them.
     */
    CheckBox cbOpen;
    Button setDefaultBtn;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpwd_wxpay);
        // Binding has to come after setContentView, because the views are found in the inflated
        // layout and a missing required view makes bind throw.
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText("微信免密支付");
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
        // Because this runs in onResume, the balance is fetched again every time the screen
        // returns to the foreground.
        walletBallance();
    }

    /**
     * Static launcher used by UnPwdPayIndexActivity's add icon for WeChat Pay.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnPwdWxpayActivity.class);
        context.startActivity(intent);
    }

    public void walletBallance() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        // Enqueued, so the callback fires after this method returns and never blocks the calling
        // thread.
        ApiRequestService.getInstance(context).get("http://app.service.example:2009/user/walletBalance", map).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    result.getResult();
                } else {
                    YUtils.showToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Reached on transport failures rather than on server-side errors, which arrive in
                // onResponse; the Throwable is handed straight to the toast helper.
                YUtils.showToast(context, t);
            }
        });
    }

    public void deposit() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.service.example:2009/user/deposit", map).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                new HttpResult(response.body()).isSuccess();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * Target of the binder's debounced click listener; set_default_btn is the only id routed here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_default_btn:
                break;
        }
    }
}
