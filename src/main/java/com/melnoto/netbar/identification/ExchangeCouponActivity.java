/*
 * Lets the user redeem a coupon by typing its key. A text watcher keeps the action button's
 * background in step with whether the field is empty, onClick checks the field before calling
 * getCoupon, and getCoupon posts the key and reports the result by toast. Clearing the field after
 * a successful exchange runs the watcher again, so the button turns grey.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeCouponActivity extends TActivity {

    private TitleBuilder titleBuilder;
    EditText couponKeyEt;
    Button btnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coupon);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack();
        titleBuilder.setMiddleTitleText("兑换优惠券");
        couponKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText(null) in getCoupon: an empty field
                // gets the grey background and any character gets the orange one.
                if (couponKeyEt.getText().toString().length() < 1) {
                    btnAction.setBackgroundResource(R.drawable.corner_grey_b);
                } else {
                    btnAction.setBackgroundResource(R.drawable.corner_orange_big);
                }
            }
        });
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
     * Takes no extras; the screen opens with an empty key field.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeCouponActivity.class);
        context.startActivity(intent);
    }

    public void getCoupon(String input) {
        // The typed key is sent unchanged, spaces included, as couponKey alongside the common
        // request parameters.
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("couponKey", input);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/getCoupon", params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                // On success the field is cleared, which also greys the button; on a failed result
                // the server's message is shown and the typed key stays for editing.
                if (httpResult.isSuccess()) {
                    YUtils.showToast(ExchangeCouponActivity.this, "兑换成功");
                    couponKeyEt.setText(null);
                } else {
                    YUtils.showToast(ExchangeCouponActivity.this, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure only shows a toast, and the key stays in the field.
                YUtils.showToast(context, t);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // The grey background does not disable the button, so an empty field is caught
                // here and gets a prompt instead of a request.
                if (couponKeyEt.getText().toString().length() == 0) {
                    YUtils.showToast(context, "请输入兑换码");
                } else {
                    getCoupon(couponKeyEt.getText().toString());
                }
                break;
        }
    }
}
