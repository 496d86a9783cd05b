/*
 * Lets the user edit their nickname, personal phrase and avatar, and submits the changes as one
 * multipart request. onCreate binds the views and fills them from the cached user on the
 * application holder. It also wires the title bar's right-hand text to the submit step. Tapping
 * the avatar opens PhotoPicker, limited to one cropped photo; onActivityResult stores the chosen
 * path in selectedPhotos and previews it in the avatar view. selectedPhotos is the state shared
 * between picking and submitting: its first entry, if any, is the file sent as the avatar.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarolix.application.MyApplication;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.httpframe.RxPartMapUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoActivity extends TActivity {

    CircleImageView headRiv;
    EditText nickNameEt;
    EditText userPhraseEt;

    private TitleBuilder titleBuilder;
    /**
     * Also passed back to the picker as its preselection, so the current choice stays marked when
     * the picker reopens.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(R.string.edit_info).setRightText("完成").setRightTextOrImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that arrives right after another, which would otherwise send the
                // same update twice.
                if (YUtils.isFastDoubleClick()) {
                    return;
                }
                // Passes the edit-text contents as they are; empty values are filtered out inside
                // setUserInfoMultPart.
                UserInfoActivity.this.setUserInfoMultPart(nickNameEt.getText().toString(), userPhraseEt.getText().toString(), selectedPhotos != null && selectedPhotos.size() > 0 ? selectedPhotos.get(0) : null);
            }
        });
        setView(MyApplication.getHolder().getUser());
    }

    private void setView(UserInfo user) {
        // With no cached user, the fields stay empty and the avatar keeps whatever the layout
        // gives it.
        if (user != null) {
            nickNameEt.setText(user.getUname());
            userPhraseEt.setText(user.getUserPhrase());
            // Both the disk and memory caches are skipped, so the avatar is fetched from its
            // address each time rather than from an earlier cached copy.
            Glide.with(context).load(user.getUserPhoto()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(headRiv);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 233 or 666 carry the picked paths in the "SELECTED_PHOTOS"
        // list extra.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // A missing or empty list keeps the earlier selection, so cancelling in the picker
            // does not drop a photo chosen before.
            if (photos != null && photos.size() > 0) {
                // Clearing first keeps only the latest pick in the list.
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                File file = new File(photos.get(0));
                String CAMEAR_PATH = data.getStringExtra("CAMEAR_PATH");
                Glide.with(context).load(Uri.fromFile(file)).into(headRiv);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Request code 101 returns a single camera path in "CAMEAR_PATH", which replaces both
            // the preview and the selection.
            String CAMEAR_PATH = data.getStringExtra("CAMEAR_PATH");
            // refresh
            Glide.with(context).load(Uri.fromFile(new File(CAMEAR_PATH))).into(headRiv);
            ArrayList<String> photos = new ArrayList<>();
            if (data != null) {
                photos.add(data.getStringExtra("CAMEAR_PATH"));
            }
            selectedPhotos.clear();
            selectedPhotos.addAll(photos);
        }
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
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_riv:
                // The picker's result comes back through onActivityResult, which updates
                // selectedPhotos and the avatar preview.
                PhotoPicker.builder()
                        .setCrop(true)
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .setSelected(selectedPhotos)
                        .start(UserInfoActivity.this);
                break;
        }
    }

    private void setUserInfoMultPart(String nickName, String userPhrase,String filePath) {
        // With nothing to change, no request is sent at all.
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(userPhrase)&&TextUtils.isEmpty(filePath)) {
            return ;
        }
        File file = null;
        boolean shouldUpload = false;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            // A path whose file no longer exists is dropped silently, and the text fields are
            // still sent.
            shouldUpload = file.exists();
        }
        MultipartBody.Part body = null;
        if (shouldUpload) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file becomes the "file" form part under its own name; body stays null when there
            // is nothing to upload and is passed to setUserInfo either way.
            body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        // Starts from the common parameters and adds each text field only when it is non-empty, so
        // an empty field is left out of the request rather than sent blank.
        Map<String, RequestBody> map = RequestMapUtils.makeCommonRequestBody(context);
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickname", RxPartMapUtils.toRequestBodyOfText(nickName));
        }
        if (!TextUtils.isEmpty(userPhrase)) {
            map.put("userPhrase", RxPartMapUtils.toRequestBodyOfText(userPhrase));
        }
        ApiRequestService.getInstance(context).setUserInfo(map, body).enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

                        Log.v("Upload", "success");
                        HttpResult httpResult = new HttpResult(response.body());
                        // Success only shows a toast; the cached user on the holder is not updated
                        // here.
                        if (httpResult.isSuccess()) {
                            YUtils.showToast(context, "设置成功");
                        } else {
                            YUtils.showToast(context, httpResult.getMessage());
                        }
                    }


                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Log.v("Upload", "false");
                        YUtils.showToast(context, t);
                    }
                });
    }

}
