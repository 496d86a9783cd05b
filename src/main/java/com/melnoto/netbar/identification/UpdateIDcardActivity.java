/*
 * Shows the validity period of the user's ID card and whether it has expired, with a button that
 * opens IDCardPhotosActivity to supply new card photos. onCreate inflates the layout, binds the
 * views through ButterKnife and wires the OK button. onResume calls getUserInfo each time the
 * screen comes to the front, so the display refreshes after the user returns from the photo
 * screen. The network callback stores the fetched profile on the application holder. It then
 * recolors the status text, the icon and the end date, and shows or hides the button, according to
 * the computed expiry.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.application.MyApplication;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIDcardActivity extends TActivity {


    Button btnOk;
    Button btnCancel;
    ImageView ivAlert;
    TextView alertTv;
    TextView alertInvalidTv;
    TextView startTv;
    TextView endTv;


    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_idcard);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // until then the view fields are null.
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText("身份证信息管理");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAlertAction();
            }
        });
    }

    private void doAlertAction() {
        // No request code is used, so no result comes back here; the new state is fetched again in
        // onResume instead.
        startActivity(new Intent(context, IDCardPhotosActivity.class).putExtra("update", true));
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
        getUserInfo();
    }

    public static void start(Context context) {
        Intent it = new Intent(context, UpdateIDcardActivity.class);
        context.startActivity(it);
    }

    public void getUserInfo() {
        // The map carries the common request parameters from RequestMapUtils; the response is
        // handled asynchronously in the callback below, which writes to the bound views.
        Map<String, String> dataMap = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/getUserInfo", dataMap).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                // Only a successful result reaches the profile parsing; a server-side failure
                // shows its message as a toast and leaves the views as they were.
                if (httpResult.isSuccess()) {
                    UserInfo userInfo = JSON.parseObject(httpResult.getResultStr(), UserInfo.class);
                    MyApplication.getInstance().getHolder().updateLoginUserInfo(userInfo, context);
                    // The profile is stored on the holder even when the end date is empty; only
                    // the on-screen status needs a non-empty end date.
                    if (userInfo!=null&&!TextUtils.isEmpty(userInfo.getValidDataEnd())) {
                        startTv.setText(userInfo.getValidDataBegin());
                        endTv.setText(userInfo.getValidDataEnd());
                        // A long-term card (valid "长期") does not expire, and has no date to parse.
                        boolean longTerm = "长期".equals(userInfo.getValidDataEnd());
                        Date date = longTerm ? null : YUtils.stringDateToDate(userInfo.getValidDataEnd(), "yyyy.MM.dd");
                        // 24 × 3600 × 1000 − 1000 = 86,399,000 ms, one second short of a day, so
                        // the card still counts as valid until that much time has passed after the
                        // parsed end date; for a date parsed at the start of its day, that is the
                        // day's last second.
                        int day = 24 * 3600 * 1000 - 1000;
                        // Long.MAX_VALUE can never be below the current time, so a long-term card
                        // always takes the valid branch, and the null date is never dereferenced.
                        long plusDay = longTerm ? Long.MAX_VALUE : day + date.getTime();
                        // Expired: show the button and the invalid notice, and mark the end date
                        // in red.
                        if (plusDay < System.currentTimeMillis()) {
                            btnOk.setVisibility(View.VISIBLE);
                            alertInvalidTv.setVisibility(View.VISIBLE);
                            alertTv.setText("身份证已经超过有效期");
                            alertTv.setTextColor(Color.parseColor("#c00000"));
                            endTv.setTextColor(Color.parseColor("#c00000"));
                            ivAlert.setImageResource(R.drawable.warning);
                        } else {
                            // Valid: hide the button and notice again, since an earlier resume may
                            // have shown them.
                            btnOk.setVisibility(View.GONE);
                            alertInvalidTv.setVisibility(View.GONE);
                            alertTv.setText("身份证在有效期内");
                            alertTv.setTextColor(Color.parseColor("#0066ff"));
                            endTv.setTextColor(Color.parseColor("#00b050"));
                            ivAlert.setImageResource(R.drawable.info_r);
                        }
                    }
                } else {
                    YUtils.showToast(context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Request failures only show a toast; the views keep their previous contents.
                YUtils.showToast(context, t);
            }
        });

    }

}
