/*
 * Guides the user through photographing both sides of an ID card, reads each photo with the OCR
 * SDK, and hands the recognized fields and saved images to CardInfoConfirmActivity. A tap on a
 * frame (onViewClicked) opens the camera screen with a contentType. onActivityResult then decodes
 * the saved photo into a preview and passes its path to recIDCard. recIDCard fills the shared
 * userInfo and crops the portrait from the front photo, and after the back side it runs
 * yanzhengIDCard. That method checks the ID number and the expiry date, and enables Next only when
 * the portrait, front and back bitmaps all exist.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.fp.Config;
import com.baidu.ocr.demo.BaiduAccessToken;
import com.baidu.ocr.demo.FileUtil;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.utils.IdcardValidator;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IDCardPhotosActivity extends TActivity {


    /**
     * Both sides use this one request code; the contentType extra returned by the camera screen
     * tells front from back.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Gallery request codes: onActivityResult sends the chosen image's file path straight to
     * recIDCard without setting a preview bitmap.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    private Boolean isScanMode = true;
    private TitleBuilder titleBuilder;
    private AlertDialog.Builder alertDialog;

    ImageView frontIv;
    ImageView backIv;
    Button btnNext;
    /**
     * These three bitmaps gate the Next button, which yanzhengIDCard enables only when all are
     * non-null. headBitmap is cut out of frontBitmap, so it is set only after a front photo has
     * been decoded.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap headBitmap;
    /**
     * Collects recognized fields across both sides; it starts with only the uid and is replaced by
     * a fresh instance when a check's retake button is pressed.
     */
    private UserInfo userInfo;
    /**
     * Saved-file paths, written by yanzhengIDCard once all three bitmaps exist and read by onClick
     * when Next is pressed.
     */
    private String headPath;
    private String frontPath;
    private String backPath;
    /**
     * Set from the "update" extra and forwarded unchanged to CardInfoConfirmActivity.
     */
    private boolean isUpdateIDCardInfo=false;


    /**
     * Joins the external storage root and the name with a slash, so "a.jpg" becomes
     * "<root>/a.jpg"; the file's existence is not checked.
     */
    public String getImageFromSDcard(String name) {
        String path = Environment.getExternalStorageDirectory().getPath();
        return path + "/" + name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idcard_photos);
        // Binding must come before anything touches frontIv, backIv or btnNext, which only the
        // generated binder assigns.
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setMiddleTitleText(R.string.idcard_auth);
        alertDialog = new AlertDialog.Builder(this);
        // An "update" launch changes only the title and the flag forwarded on Next.
        if (getIntent().getBooleanExtra("update", false)) {
            isUpdateIDCardInfo=true;
            titleBuilder.setMiddleTitleText("更新二代身份证");
        }
        // The token request is asynchronous; a tap on a frame checks for the token and calls this
        // again if it is still missing.
        initOCRSDK();
        initUser();

        isScanMode = true;

    }



    private void initUser() {
        // Only the uid is known at start; recIDCard fills the other fields.
        userInfo = new UserInfo();
        userInfo.setUid(Preferences.getUid(context));
    }

    private void initOCRSDK() {
        // Requests the OCR access token with the configured key pair; nothing is stored here, and
        // onViewClicked later asks the SDK instance for the token.
        OCR.getInstance(getApplicationContext()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();

            }

            @Override
            public void onError(OCRError error) {
                // The toast is posted through runOnUiThread, so this callback can report an error
                // whatever thread it runs on.
                displayToastTip(error.getMessage());
            }
        }, getApplicationContext(), Config.apiKey, Config.secretKey);
    }

    private void displayTip(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    private void displayToastTip(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Reuses the one builder held in alertDialog, so each call overwrites the title and message;
     * the positive button has no listener and only closes the dialog.
     */
    private void alertText(final String title, final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resolves a content URI to a file path. Without a cursor it falls back to the URI's own path;
     * otherwise it reads the media DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results go straight to recognition; frontBitmap and backBitmap keep whatever
        // they held before.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {

            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera screen leaves the photo in the save file, so it is decoded from that
            // path. contentType picks which preview to fill and which side to recognize, and an
            // empty or unknown value does nothing.
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        frontBitmap = BitmapFactory.decodeFile(filePath);
                        frontIv.setImageBitmap(frontBitmap);
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        backBitmap = BitmapFactory.decodeFile(filePath);
                        backIv.setImageBitmap(backBitmap);
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        }
    }


    /**
     * Decides whether Next is enabled, checking first the ID number checksum, then the expiry
     * date, then whether all three bitmaps exist. Each failed check shows a dialog whose retake
     * button clears the bitmaps, the previews and userInfo, and the method returns with Next still
     * disabled.
     */
    private void yanzhengIDCard() {
        // Next stays off unless every check below passes with all three images present.
        btnNext.setEnabled(false);
        btnNext.setBackgroundResource(R.drawable.corner_grey_b);

        // An empty number, as before any front result, skips the checksum.
        if (!TextUtils.isEmpty(userInfo.getNUM())) {
            if (!new IdcardValidator().isValidatedAllIdcard(userInfo.getNUM())) {

                LUtils.appAlertDialog(context, "身份证号码校验错误\n请使用真实二代身份证", true, "重新拍摄", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        headBitmap = null;
                        frontBitmap = null;
                        backBitmap = null;
                        frontIv.setImageBitmap(null);
                        backIv.setImageBitmap(null);
                        userInfo = new UserInfo();

                    }
                });
                return;
            }
        }

        // A long-term card (valid "长期") has no end date to check.
        if (!TextUtils.isEmpty(userInfo.getPERIOD()) && !userInfo.getPERIOD().endsWith("长期")) {
            // Everything after the first hyphen is the end date: for "yyyy.MM.dd-yyyy.MM.dd" the
            // hyphen sits at index 10 and the substring from 11 is the second date.
            int i = userInfo.getPERIOD().indexOf("-");
            String endDateStr = userInfo.getPERIOD().substring(i + 1, userInfo.getPERIOD().length());
            long endDate = 0L;
            // Tries the compact yyyyMMdd form first and, if that throws, the dotted form that
            // recIDCard builds.
            try {
                endDate = YUtils.stringDateToDate(endDateStr, "yyyyMMdd").getTime();
            } catch (Exception e) {
                endDate = YUtils.stringDateToDate(endDateStr, "yyyy.MM.dd").getTime();
            }
            // Adds 86,400,000 − 1,000 = 86,399,000 ms, so an end date parsed as midnight becomes
            // 23:59:59 of that day and a card still counts as valid on its last day.
            endDate = endDate + 60 * 60 * 24 * 1000 - 1000;
            long currentTimeMillis = System.currentTimeMillis();
            if (endDate < currentTimeMillis) {

                LUtils.appAlertDialog(context, "身份证有效期过期\n请使用有效二代身份证重新拍摄", false, "重新拍摄", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        headBitmap = null;
                        frontBitmap = null;
                        backBitmap = null;
                        frontIv.setImageBitmap(null);
                        backIv.setImageBitmap(null);
                        userInfo = new UserInfo();
                    }
                });

                return;
            }
        }
        // Only here, with every check passed and every image present, are the three bitmaps
        // written to files; each file is named after the current millisecond.
        if (null != headBitmap && null != frontBitmap && null != backBitmap) {
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(R.drawable.corner_blue_b);
            headPath = FileUtils.saveBitmap(headBitmap, System.currentTimeMillis() + "");
            frontPath = FileUtils.saveBitmap(frontBitmap, System.currentTimeMillis() + "");
            backPath = FileUtils.saveBitmap(backBitmap, System.currentTimeMillis() + "");
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.corner_grey_b);
        }

    }


    /**
     * Saves the portrait to a file and posts it as the multipart part "file" together with a text
     * description part. It returns without sending if headBitmap is null or the saved file is
     * missing, and the outcome is only logged.
     */
    private void uploadImage() {

        if (null != headBitmap) {
            String path = FileUtils.saveBitmap(headBitmap, System.currentTimeMillis() + "");
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            RequestBody description =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), "hello, this is description speaking");

            ApiRequestService.getInstance(context).upload(description, body).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    Log.v("Upload", "success");
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    Log.v("Upload", "false");
                }
            });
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
     * Starts this screen without the "update" extra, so it opens in first-time mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IDCardPhotosActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reached through the binder only for btn_next; fast repeat taps are dropped before the
     * switch.
     */
    public void onClick(View view) {
        if (YUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.btn_next:
                // Hands on all recognized data and the three saved paths, then finishes so this
                // screen leaves the back stack.
                startActivity(new Intent(context, CardInfoConfirmActivity.class)
                        .putExtra("idcard", userInfo)
                        .putExtra("headPath", headPath)
                        .putExtra("frontPath", frontPath)
                        .putExtra("backPath", backPath)
                        .putExtra("update",isUpdateIDCardInfo)
                )
                ;
                finish();
                break;

        }
    }

    /**
     * The empty body skips super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles taps on the two photo frames, each opening the camera screen for one side; fast
     * repeat taps are ignored.
     */
    public void onViewClicked(View view) {
        if (YUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.back_fl:
                // The back side is blocked until the front has produced an ID number.
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getNUM())) {
                        YUtils.showToast(context, "请先拍摄身份证头像面");
                        return;
                    }
                }
                AccessToken accessToken = OCR.getInstance(getApplicationContext()).getAccessToken();
                // Without a token the SDK is asked again and this tap is abandoned, so the user
                // has to tap once more.
                if (accessToken == null || TextUtils.isEmpty(accessToken.getAccessToken())) {
                    initOCRSDK();
                    Toast.makeText(IDCardPhotosActivity.this, "OCR token 正在拉取，请稍后再试 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        com.baidu.aip.fp.utils.FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                // contentType tells onActivityResult which side came back, since both sides share
                // REQUEST_CODE_CAMERA.
                intent.putExtra("contentType", "IDCardBack");

                intent.putExtra("nativeToken", OCR.getInstance(getApplicationContext()).getLicense());
                intent.putExtra("nativeEnable",
                        true);
                // Album choice is turned off for the back side; the front intent does not set
                // albumEnable.
                intent.putExtra("albumEnable", false);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                intent.putExtra("albumEnable", false);
                break;
            case R.id.front_fl:
                AccessToken frontAccessToken = OCR.getInstance(getApplicationContext()).getAccessToken();
                if (frontAccessToken == null || TextUtils.isEmpty(frontAccessToken.getAccessToken())) {
                    initOCRSDK();
                    Toast.makeText(IDCardPhotosActivity.this, "OCR token 正在拉取，请稍后再试 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent frontIntent = new Intent(context, CameraActivity.class);
                frontIntent.putExtra("outputFilePath",
                        com.baidu.aip.fp.utils.FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                frontIntent.putExtra("contentType", "IDCardFront");

                frontIntent.putExtra("nativeToken", OCR.getInstance(getApplicationContext()).getLicense());
                frontIntent.putExtra("nativeEnable",
                        true);
                startActivityForResult(frontIntent, REQUEST_CODE_CAMERA);
                break;
        }
    }

    /**
     * Sends one side's image file to the OCR SDK and fills userInfo from the result. A front
     * result sets the personal fields and crops the portrait. A back result sets the issuer and
     * the validity period, then runs yanzhengIDCard. An abnormal result clears that side's preview
     * and reruns the checks, which keeps Next disabled.
     */
    private void recIDCard(String idCardSide, String filePath) {

        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(getApplicationContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                // A result that comes on another thread is handled on the main thread, where the views are.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onResult(result);
                        }
                    });
                    return;
                }
                // Only an image status of "normal" is used; any other status counts as a bad
                // photo.
                if (result != null && "normal".equals(result.getImageStatus())) {
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(result.getIdCardSide())) {
                        // 根据识别出的文字位置裁剪头像区域
                        int left = result.getAddress().getLocation().getLeft() + result.getAddress().getLocation().getWidth() + 10;
                        int top = result.getName().getLocation().getTop();
                        int height = result.getIdNumber().getLocation().getTop() - top - 20;
                        int width = result.getIdNumber().getLocation().getLeft() + result.getIdNumber().getLocation().getWidth() - left + 40;
                        // Example: address left 100 and width 300 give left 410; name top 50 and
                        // ID number top 400 give height 400 − 50 − 20 = 330; ID number left 200
                        // and width 500 end at 700, so width is 700 − 410 + 40 = 330. createBitmap
                        // needs this box to lie inside frontBitmap.
                        if (null != frontBitmap)
                            headBitmap = Bitmap.createBitmap(frontBitmap, left, top, width, height, null, false);
                        userInfo.setNUM(result.getIdNumber().getWords());
                        userInfo.setNAME(result.getName().getWords());
                        userInfo.setSEX(result.getGender().getWords());
                        userInfo.setFOLK(result.getEthnic().getWords());
                        StringBuffer birthday = new StringBuffer();
                        birthday.append(result.getBirthday().getWords());
                        // The birthday arrives as eight digits. Inserting at 4, 7 and 10 turns
                        // "yyyyMMdd" into "yyyy年MM月dd日", because each index counts the characters
                        // already inserted; the last insert lands at the end.
                        birthday.insert(4, "年");
                        birthday.insert(7, "月");
                        birthday.insert(10, "日");
                        userInfo.setBIRTHDAY(birthday.toString());
                        userInfo.setADDRESS(result.getAddress().getWords());
                    } else {
                        userInfo.setISSUE(result.getIssueAuthority().getWords());
                        StringBuffer signDate = new StringBuffer();
                        signDate.append(result.getSignDate().getWords());
                        // The same scheme with dots turns "yyyyMMdd" into "yyyy.MM.dd".
                        signDate.insert(4, ".");
                        signDate.insert(7, ".");

                        StringBuffer expiryDate = new StringBuffer();
                        expiryDate.append(result.getExpiryDate().getWords());
                        // A long-term card's expiry is a word ("长期"), kept as it is.
                        if (expiryDate.length() == 8) {
                            expiryDate.insert(4, ".");
                            expiryDate.insert(7, ".");
                        }
                        // PERIOD takes the form "start-end", which yanzhengIDCard splits at the
                        // first hyphen.
                        userInfo.setPERIOD(signDate.toString() + "-" + expiryDate.toString());
                        // The checks run after the back side because only then is the expiry date
                        // known.
                        yanzhengIDCard();
                        signDate.reverse();
                        expiryDate.reverse();
                    }
                } else {
                    // A failed side loses its preview, and the checks rerun so Next is greyed out;
                    // a null result clears neither preview.
                    displayToastTip("请重新拍照");
                    if (result != null) {
                        if (IDCardParams.ID_CARD_SIDE_FRONT.equals(result.getIdCardSide())) {
                            frontBitmap = null;
                            frontIv.setImageBitmap(null);
                        } else if (IDCardParams.ID_CARD_SIDE_BACK.equals(result.getIdCardSide())) {
                            backBitmap = null;
                            backIv.setImageBitmap(null);
                        }
                    }
                    yanzhengIDCard();
                }

            }

            @Override
            public void onError(OCRError error) {
                // OCR errors appear as a dialog with an empty title.
                alertText("", error.getMessage());
            }
        });
    }

    /**
     * 请求token
     */
    private void requestBaiduAccessToken() {
        // Posts a client-credentials grant to the OAuth token endpoint and parses the response
        // body into BaiduAccessToken.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("grant_type", "client_credentials");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        ApiRequestService.getInstance(context).post("https://aip.baidubce.com/oauth/2.0/token", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                BaiduAccessToken baiduAccessToken = JSON.parseObject(response.body().toString(), BaiduAccessToken.class);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }
}
