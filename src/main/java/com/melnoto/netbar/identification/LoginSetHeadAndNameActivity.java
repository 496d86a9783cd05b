/*
 * Collects a nickname and an optional avatar after login. Tapping the avatar opens PhotoPicker for
 * one cropped photo or a camera shot, and onActivityResult records the chosen path in
 * selectedPhotos and shows it in headIv with Glide. The next button requires a non-empty nickname
 * and passes it, with the first selected path if any, to setUserInfoMultPart. A successful upload
 * opens IDCardPhotosActivity and closes this screen.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.httpframe.RxPartMapUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSetHeadAndNameActivity extends TActivity {
    EditText nickNameEt;
    ImageView headIv;
    private TitleBuilder titleBuilder;
    /**
     * Holds the paths from the latest picker or camera result, replaced wholesale each time; it is
     * passed back to the picker as its current selection, and its first entry is the avatar
     * uploaded on next.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set_head_nickname);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this)
                .setMiddleTitleText(R.string.login_head_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 233 and 666 carry a "SELECTED_PHOTOS" list; an empty or missing list
        // leaves the previous selection and image untouched.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null && photos.size() > 0) {
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                File file = new File(photos.get(0));
                data.getStringExtra("CAMEAR_PATH");
                Glide.with(context).load(Uri.fromFile(file)).into(headIv);
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            Glide.with(context).load(Uri.fromFile(new File(data.getStringExtra("CAMEAR_PATH")))).into(headIv);
            List<String> photos = new ArrayList<String>();;
            if (data  != null) {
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

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginSetHeadAndNameActivity.class);
        context.startActivity(intent);
    }

    public void onClick(View view) {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Passes the current selection so the picker opens with it marked; its result comes
            // back to onActivityResult.
            case R.id.head_riv:
                PhotoPicker.builder()
                        .setCrop(true)
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .setSelected(selectedPhotos)
                        .start(LoginSetHeadAndNameActivity.this);
                break;
            case R.id.btn_next:
                // Only an empty nickname is rejected, so whitespace passes. With no photo chosen
                // the path is null and only the nickname is uploaded.
                if (nickNameEt.getText().toString().length() == 0) {
                    YUtils.showToast(context, "请输入昵称");
                } else {
                    String name = nickNameEt.getText().toString();
                    setUserInfoMultPart(name, (selectedPhotos != null && selectedPhotos.size() > 0) ? selectedPhotos.get(0) : null);
                }
                break;
        }

    }

    /**
     * Form-post variant that sends only the nickname, with no avatar; its success and failure
     * handling match setUserInfoMultPart.
     */
    public void setUserinfo(String nickName) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("nickname", nickName);
        ApiRequestService.getInstance(context)
                .post("http://app.example:2009/user/setUserInfo", map)
                .enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult r = new HttpResult(response.body());
                        if (r.isSuccess()) {
                            YUtils.showToast(context, "设置成功");
                            startActivity(new Intent(context, IDCardPhotosActivity.class));
                            finish();
                        } else {
                            YUtils.showToast(context, r.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }

                });
    }

    /**
     * headpart stays null unless headPath is non-empty and the file exists, so a stale path
     * silently falls back to a nickname-only request. Example: a picked photo that was removed in
     * the meantime sends just the nickname part.
     */
    private void setUserInfoMultPart(final String name, final String headPath) {

        boolean updateHead = false;
        File file = null;
        if (!TextUtils.isEmpty(headPath)) {
            file = new File(headPath);
            if (file.exists()) {
                updateHead = true;
            }
        }

        MultipartBody.Part headpart = null;
        if (updateHead) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            headpart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        // The nickname part is added to the shared request body map, while the avatar travels
        // separately as headpart.
        Map<String, RequestBody> map = RequestMapUtils.makeCommonRequestBody(context);

        map.put("nickname", RxPartMapUtils.toRequestBodyOfText(name));
        ApiRequestService.getInstance(context).setUserInfo(map, headpart)
                .enqueue(new Callback<JSONObject>() {


                    @Override
                    public void onResponse(Call<JSONObject> call,
                                           Response<JSONObject> response) {
                        Log.v("Upload", "success");
                        HttpResult r = new HttpResult(response.body());
                        // Success opens IDCardPhotosActivity and closes this screen; otherwise the
                        // server message is toasted and the user can retry.
                        if (r.isSuccess()) {
                            YUtils.showToast(context, "设置成功");
                            startActivity(new Intent(context, IDCardPhotosActivity.class));
                            finish();
                        } else {
                            YUtils.showToast(context, r.getMessage());
                        }


                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Transport failures are logged and toasted; the nickname and selection
                        // stay, so the user can press next again.
                        Log.v("Upload", "false");
                        YUtils.showToast(context, t);
                    }
                });
    }

}
