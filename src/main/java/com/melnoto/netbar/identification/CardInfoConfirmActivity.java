/*
 * Confirms the ID card read earlier and registers it with the server. onCreate reads the card,
 * three local photo paths and the update flag from the intent, then fills the views. The confirm
 * button opens one progress dialog and starts a chain of three requests. Each request is started
 * only from the previous one's success callback, so they never overlap. The two server paths wait
 * in fields until submit() sends them. A failure at any step closes the dialog, shows a toast and
 * ends the chain, leaving the screen ready for another tap.
 */
package com.melnoto.netbar.identification;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.httpframe.RxPartMapUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.internal.Utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the recognised ID card ("idcard") and head photo for confirmation. Confirming uploads the
 * front photo, then the back photo, then submits the card fields, the two server paths and the
 * head photo through setUserInfo; on success it goes to the home screen.
 */
public class CardInfoConfirmActivity extends TActivity {

    /**
     * Read from the "idcard" extra and used at once by onCreate, so the starter must always pass
     * it or the setText calls throw.
     */
    private UserInfo userInfo;
    private String headPath;
    private String frontPath;
    private String backPath;
    /**
     * From the "update" extra, false when absent; submit() sends it as the text "true" or "false".
     */
    private boolean isUpdate;
    /**
     * Set by the front upload's callback and read by submit(); a retry overwrites it with the new
     * upload's path.
     */
    private String frontServerPath;
    /**
     * Set by the back upload's callback just before submit() runs, so submit() always sees both
     * paths from the same chain.
     */
    private String backServerPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info_confirm);
        new TitleBuilder(this).setBack().setMiddleTitleText("确认身份信息");

        userInfo = (UserInfo) getIntent().getSerializableExtra("idcard");
        headPath = getIntent().getStringExtra("headPath");
        frontPath = getIntent().getStringExtra("frontPath");
        backPath = getIntent().getStringExtra("backPath");
        isUpdate = getIntent().getBooleanExtra("update", false);

        ((TextView) findViewById(R.id.name_tv)).setText(userInfo.getNAME());
        ((TextView) findViewById(R.id.num_tv)).setText(userInfo.getNUM());
        ((TextView) findViewById(R.id.sex_tv)).setText(userInfo.getSEX());
        ((TextView) findViewById(R.id.folk_tv)).setText(userInfo.getFOLK());
        ((TextView) findViewById(R.id.birthday_tv)).setText(userInfo.getBIRTHDAY());
        ((TextView) findViewById(R.id.address_tv)).setText(userInfo.getADDRESS());
        ((TextView) findViewById(R.id.issue_tv)).setText(userInfo.getISSUE());
        ((TextView) findViewById(R.id.period_tv)).setText(userInfo.getPERIOD());
        ((ImageView) findViewById(R.id.head_iv)).setImageBitmap(BitmapFactory.decodeFile(headPath));

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that YUtils.isFastDoubleClick reports as too close to the last one are
                // dropped, so a quick double tap does not start two upload chains.
                if (YUtils.isFastDoubleClick())
                    return;
                // The dialog stays open across all three requests; each path that ends the chain
                // closes it.
                Utils.showProgressDialog(CardInfoConfirmActivity.this, null, null);
                upload("front", frontPath);
            }
        });
    }

    /**
     * Builds a multipart part named "file" with the file's own name, always typed image/jpeg;
     * OkHttp reads the file only when the body is written.
     */
    private static MultipartBody.Part imagePart(String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    /**
     * Uploads one side ("front" or "back"); the front is followed by the back, the back by submit().
     */
    private void upload(final String side, String path) {
        ApiRequestService.getInstance(context)
                .upload(RxPartMapUtils.toRequestBodyOfText(side), imagePart(path))
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if (!result.isSuccess()) {
                            Utils.closeProgressDialog();
                            YUtils.showToast(context, result.getMessage());
                        } else if ("front".equals(side)) {
                            // optString gives "" when "path" is missing, and the chain still goes
                            // on to the back photo with that empty path.
                            frontServerPath = result.getResult().optString("path");
                            upload("back", backPath);
                        } else {
                            // The back side is last, so a good result here moves straight to
                            // submit().
                            backServerPath = result.getResult().optString("path");
                            submit();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Utils.closeProgressDialog();
                        YUtils.showToast(context, t);
                    }
                });
    }

    /**
     * Starts from the common fields of RequestMapUtils and adds the card fields under upper-case
     * keys matching the UserInfo getters, then the two server paths and the update flag.
     */
    private void submit() {
        Map<String, RequestBody> map = RequestMapUtils.makeCommonRequestBody(context);
        map.put("NUM", RxPartMapUtils.toRequestBodyOfText(userInfo.getNUM()));
        map.put("NAME", RxPartMapUtils.toRequestBodyOfText(userInfo.getNAME()));
        map.put("SEX", RxPartMapUtils.toRequestBodyOfText(userInfo.getSEX()));
        map.put("FOLK", RxPartMapUtils.toRequestBodyOfText(userInfo.getFOLK()));
        map.put("BIRTHDAY", RxPartMapUtils.toRequestBodyOfText(userInfo.getBIRTHDAY()));
        map.put("ADDRESS", RxPartMapUtils.toRequestBodyOfText(userInfo.getADDRESS()));
        map.put("ISSUE", RxPartMapUtils.toRequestBodyOfText(userInfo.getISSUE()));
        map.put("PERIOD", RxPartMapUtils.toRequestBodyOfText(userInfo.getPERIOD()));
        map.put("frontPath", RxPartMapUtils.toRequestBodyOfText(frontServerPath));
        map.put("backPath", RxPartMapUtils.toRequestBodyOfText(backServerPath));
        map.put("update", RxPartMapUtils.toRequestBodyOfText(String.valueOf(isUpdate)));
        // The head photo is not uploaded on its own; it rides with this request as the "file"
        // part.
        ApiRequestService.getInstance(context).setUserInfo(map, imagePart(headPath))
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        // Closed before the result is checked, because either outcome ends the
                        // chain.
                        Utils.closeProgressDialog();
                        HttpResult result = new HttpResult(response.body());
                        if (result.isSuccess()) {
                            YUtils.showToast(context, "提交成功");
                            // Finishing after going home keeps Back from returning to an already
                            // submitted card.
                            MainActivity.start2Home(context);
                            finish();
                        } else {
                            YUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Utils.closeProgressDialog();
                        YUtils.showToast(context, t);
                    }
                });
    }
}
