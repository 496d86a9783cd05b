/*
 * Shows the user's real-name verification details. onCreate binds the views, sets a back title and
 * immediately requests the status from the server. On success the name and ID number are masked
 * before display; on a server error the message is toasted and the status line hidden, while a
 * network failure only toasts.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class AuthIDcardStatusActivity extends TActivity{

    private TitleBuilder titleBuilder;

    TextView realnameTv;
    TextView idcardEt;
    TextView statusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_idcard_status);
        ButterKnife.bind(this);
        // The returned builder is kept in titleBuilder, though only its setup here affects the
        // screen.
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText("实名认证状态");

        // Runs after ButterKnife.bind, since the response writes into the bound views.
        getIdcardStatus();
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

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthIDcardStatusActivity.class));
    }


    public void getIdcardStatus() {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(context, true);

        ApiRequestService.getInstance(context).get("http://app.server.example:2009/user/myIDCardAuthStatus", params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    // A successful response must carry a result object, because it is used here
                    // without a check.
                    String realName = result.getResult().optString("name");
                    String IdCardNum = result.getResult().optString("IdCardNum");

                    // optString gives an empty string for a missing key, so an absent name takes
                    // the else branch and shows empty text.
                    if (realName != null) {
                        int len = realName.length();
                        // Every character but the last becomes a star: "Ann" becomes "**n"; a
                        // one-letter name is shown as is.
                        if (len > 1) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < realName.length() - 1; i++) {
                                buffer.append("*");
                            }
                            String masked = buffer.toString() + realName.substring(len - 1, len);
                            realnameTv.setText(masked);
                        } else {
                            realnameTv.setText(realName);
                        }
                    }

                    if (IdCardNum != null) {
                        int len = IdCardNum.length();
                        if (len > 1) {
                            StringBuffer buffer = new StringBuffer();
                            // Keeps the first and last characters and stars the rest: "ABCDEFGH"
                            // becomes "A******H", while a two-character value like "AB" gets no
                            // stars and shows unchanged.
                            for (int i = 0; i < len - 2; i++) {
                                buffer.append("*");
                            }
                            String masked = IdCardNum.substring(0, 1) + buffer.toString() + IdCardNum.substring(len - 1, len);
                            idcardEt.setText(masked);
                        } else {
                            idcardEt.setText(IdCardNum);
                        }
                    }

                }else{
                    YUtils.showToast(context, result.getMessage());
                    // Hides the status line only when the server reports failure; the name and ID
                    // fields keep their layout text.
                    statusTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Leaves every field as laid out and only shows the error as a toast.
                YUtils.showToast(context, t);
            }
        });
    }
}
