/*
 * Drives capture of both sides of a second-generation ID card. Tapping a frame starts the scanner
 * activity with request code 1000 for the portrait side or 1001 for the emblem side.
 * onActivityResult then reads the recognised fields into userInfo, and takes the cropped images
 * from the returned CardInfo and the scanner's static bitmaps into three Bitmap fields. After each
 * scan the card number and expiry date are checked. Once the head, front and back images all exist
 * they are saved to files and Next is enabled, and Next forwards the fields and paths to the
 * confirmation screen.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.fenbelix.OCRFORBITMAP;
import com.fenbelix.OCRFORPATH;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.utils.IdcardValidator;
import com.turui.bank.ocr.CaptureActivity;
import com.ui.card.TRCardScan;

import java.io.File;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IDCardPhotosActivityBack extends TActivity {


    ImageView frontIv;
    ImageView backIv;
    Button btnNext;
    private TitleBuilder titleBuilder;

    /**
     * Face image copied from the scanner's small bitmap; it stays null if a scan returns none,
     * which keeps Next disabled.
     */
    private Bitmap headBitmap;
    /**
     * Cropped card images from the front (1000) and back (1001) scans, set only when that side's
     * key field was recognised.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    /**
     * File paths are written only when all three images exist, and are passed to the confirmation
     * screen.
     */
    private String headPath;
    private String frontPath;
    private String backPath;
    private UserInfo userInfo;
    // 引擎授权TimeKey
    public String TimeKey = "YOUR_TIME_KEY";
    /**
     * Starts uncertain and is set to the ID-card engine in onCreate; each scan launch copies it
     * into the scanner's static tengineID.
     */
    private TengineID tengineID = TengineID.TUNCERTAIN;

    private Boolean isScanMode = true;

    OCRFORBITMAP ocrforbitmap = new OCRFORBITMAP();
    OCRFORPATH ocrforpath = new OCRFORPATH();

    /**
     * This one engine instance is started in onCreate, passed to the scanner in every launch
     * intent, and cleared in onDestroy.
     */
    private TRECAPIImpl engineDemo = new TRECAPIImpl(); // 声明一个引擎类扫描示例
    /**
     * Read from the "update" extra; it changes the title and is forwarded when Next is pressed.
     */
    private boolean isUpdateIDCardInfo = false;

    /**
     * Joins the external storage root and the name with a slash, so "a.jpg" becomes the root path
     * followed by "/a.jpg".
     */
    public String getImageFromSDcard(String imageName) {
        return Environment.getExternalStorageDirectory().getPath() + "" + "/" + imageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_photos);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setMiddleTitleText(R.string.idcard_auth);
        isUpdateIDCardInfo = getIntent().getBooleanExtra("update", false);

        if (isUpdateIDCardInfo) {
            titleBuilder.setMiddleTitleText("更新二代身份证");
        }
        initUser();
        tengineID = TengineID.TIDCARD2;
        isScanMode = true;


        // A timed-out or failed start only shows a toast; the screen stays open and scanning is
        // still offered.
        TStatus sret = engineDemo.TR_StartUP(this, TimeKey);
        if (sret == TStatus.TR_TIME_OUT) {
            Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
        } else if (sret == TStatus.TR_FAIL) {
            Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each capture session starts with a fresh UserInfo that carries only the stored uid.
     */
    private void initUser() {
        userInfo = new UserInfo();
        userInfo.setUid(Preferences.getUid(context));
    }

    @Override
    protected void onDestroy() {
        // The engine is released before the superclass teardown runs.
        engineDemo.TR_ClearUP(); // 最后，释放引擎示例
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data there is no CardInfo to read, so empty returns are ignored.
        if (data == null) {
            return;
        }
        String strResult = "";
        Bitmap TakeBitmap = null;
        CardInfo ci = (CardInfo) data.getSerializableExtra("cardinfo");// 获取扫描数据；
        // Scanner success is handled here; any other result code falls through to the photo-mode
        // branch below.
        if (resultCode == CaptureActivity.RESULT_SCAN_IDCAD_OK) {
            strResult = ci.getAllinfo();
            if (ci.GetError() != null)
                strResult += " error=" + ci.GetError();
            if (CaptureActivity.SmallBitmap != null) //本地识别返回的不一定有图
            {
                // The scanner hands over the face image through a static field, which is cleared
                // after copying so a later scan cannot pick up the same image.
                headBitmap = CaptureActivity.SmallBitmap;
                CaptureActivity.SmallBitmap = null;
            }
            if (requestCode == 1000) {
                // A front scan counts only if a card number was recognised; otherwise nothing is
                // stored and the user is asked to retake it.
                if (TextUtils.isEmpty(ci.getFieldString(TFieldID.NUM))) {
                    YUtils.showToast(context, "不是有效身份证人像面，请重新拍摄");
                    return;
                } else {
                    // The crop uses the scanner's static rect, with width right minus left and
                    // height bottom minus top, so left 10, top 20, right 110, bottom 80 gives a
                    // 100 by 60 image starting at (10, 20).
                    frontBitmap = Bitmap.createBitmap(CaptureActivity.TakeBitmap, CaptureActivity.rect.left, CaptureActivity.rect.top, CaptureActivity.rect.right - CaptureActivity.rect.left, CaptureActivity.rect.bottom - CaptureActivity.rect.top);
                    frontIv.setImageBitmap(frontBitmap);
                    userInfo.setNUM(ci.getFieldString(TFieldID.NUM));
                    userInfo.setNAME(ci.getFieldString(TFieldID.NAME));
                    userInfo.setSEX(ci.getFieldString(TFieldID.SEX));
                    userInfo.setFOLK(ci.getFieldString(TFieldID.FOLK));
                    userInfo.setBIRTHDAY(ci.getFieldString(TFieldID.BIRTHDAY));
                    userInfo.setADDRESS(ci.getFieldString(TFieldID.ADDRESS));
                }
            } else if (requestCode == 1001) {
                // The back side is accepted only when an issuing authority was read; its validity
                // period feeds the expiry check below.
                if (TextUtils.isEmpty(ci.getFieldString(TFieldID.ISSUE))) {
                    YUtils.showToast(context, "不是有效身份证国徽面，请重新拍摄");
                    return;
                } else {
                    backBitmap = Bitmap.createBitmap(CaptureActivity.TakeBitmap, CaptureActivity.rect.left, CaptureActivity.rect.top, CaptureActivity.rect.right - CaptureActivity.rect.left, CaptureActivity.rect.bottom - CaptureActivity.rect.top);
                    backIv.setImageBitmap(backBitmap);
                    userInfo.setISSUE(ci.getFieldString(TFieldID.ISSUE));
                    userInfo.setPERIOD(ci.getFieldString(TFieldID.PERIOD));
                }
            }

            // Dropping the static full frame keeps a later result from cropping an old capture.
            CaptureActivity.TakeBitmap = null;
            // Next stays off unless every check below passes with all three images present.
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.corner_grey_b);
            // The number is only checked once the front has been scanned; before that this block
            // is skipped.
            if (!TextUtils.isEmpty(userInfo.getNUM())) {
                if (!new IdcardValidator().isValidatedAllIdcard(userInfo.getNUM())) {
                    // The retake button discards both images and all recognised fields, and the
                    // early return leaves Next disabled.
                    LUtils.appAlertDialog(context,
                            "身份证号码校验错误\n请使用真实二代身份证",
                            true, "重新拍摄", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                String period = userInfo.getPERIOD();
                // Takes the text after the first hyphen as the end date, so
                // "2010.01.01-2030.01.01" gives "2030.01.01".
                String peroodDate = period.substring(period.indexOf("-") + 1, userInfo.getPERIOD().length());
                Date stringDateToDate = YUtils.stringDateToDate(peroodDate, "yyyy.MM.dd");
                Long time = stringDateToDate.getTime();
                // The parsed date is midnight, so adding 86,399 seconds moves the limit to
                // 23:59:59 of the end day; the card counts as expired only when the current time
                // is later than that.
                if (time.longValue() + 86399 * 1000 < System.currentTimeMillis()) {
                    LUtils.appAlertDialog(context,
                            "身份证有效期过期\n请使用有效二代身份证重新拍摄",
                            false, "重新拍摄", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

            // All three images must be present, and the head image depends on the scanner
            // returning one, so two accepted scans alone may not enable Next.
            if (headBitmap == null || frontBitmap == null || backBitmap == null) {
                btnNext.setEnabled(false);
                btnNext.setBackgroundResource(R.drawable.corner_grey_b);
            } else {
                btnNext.setEnabled(true);
                btnNext.setBackgroundResource(R.drawable.corner_blue_b);
                // Each image is written under a file name made from the current time in
                // milliseconds.
                headPath = FileUtils.saveBitmap(headBitmap, System.currentTimeMillis() + "");
                frontPath = FileUtils.saveBitmap(frontBitmap, System.currentTimeMillis() + "");
                backPath = FileUtils.saveBitmap(backBitmap, System.currentTimeMillis() + "");
            }

        } else if (resultCode != CaptureActivity.RESULT_SCAN_CANCLE) {  //不被拍照点击返回或者引擎过期
            // Photo-mode results only show the recognised text in a toast; nothing is stored and
            // Next is left as it was.
            if (resultCode == TRCardScan.RESULT_GET_CARD_OK) {  //拍照成功!
                Bitmap CardHeadImageBitMap = TRCardScan.HeadImgBitmap;
                TakeBitmap = TRCardScan.TakeBitmap;

                strResult = "拍照识别结果\n" + ci.getAllinfo();
                if (ci.GetError() != null)
                    strResult += "error=" + ci.GetError();

                YUtils.showToast(context, strResult);
            } else if (resultCode == TRCardScan.RESULT_GET_CARD_CANCLE)//引擎初始化失败 或者拍照点击返回
            {
                strResult = "拍照点击返回或者引擎过期";
                YUtils.showToast(context, strResult);
            }
        }
    }

    /**
     * Saves the head image to a new time-named file and sends it as the multipart part "file" with
     * a text description, logging only whether the call succeeded. Returns early when there is no
     * head image or the file was not written.
     */
    private void uploadImage() {
        if (headBitmap == null) return;

        String path = FileUtils.saveBitmap(headBitmap, System.currentTimeMillis() + "");
        File file = new File(path);
        if (!file.exists()) return;
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"),
                "hello, this is description speaking");

        ApiRequestService.getInstance(context).upload(description, part).enqueue(new Callback<JSONObject>() {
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

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, IDCardPhotosActivityBack.class);
        context.startActivity(starter);
    }

    /**
     * Clicks that YUtils.isFastDoubleClick flags are dropped before the id switch.
     */
    public void onClick(View view) {
        if (YUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.btn_next:

                // The confirmation screen receives the recognised fields, the three saved paths
                // and the update flag; finishing removes this screen from the back stack.
                startActivity(new Intent(context, CardInfoConfirmActivity.class)
                        .putExtra("idcard", userInfo).putExtra("headPath", headPath)
                        .putExtra("frontPath", frontPath).putExtra("backPath", backPath)
                        .putExtra("update", isUpdateIDCardInfo)
                );
                finish();
                break;
        }
    }

    public void onViewClicked(View view) {
        if (YUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.front_fl:
                // Scanner settings are static, so they are set on CaptureActivity before each
                // launch.
                CaptureActivity.tengineID = tengineID;
                CaptureActivity.ShowCopyRightTxt = ""; // 设置版权信息
                Intent frontIntent = new Intent(context, CaptureActivity.class);
                frontIntent.putExtra("engine", engineDemo); // 将引擎示例传送到扫描Activity
                startActivityForResult(frontIntent, 1000);
                break;
            case R.id.back_fl:
                // The back scan stays blocked until a front scan has produced a card number.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getNUM())) {
                    YUtils.showToast(context, "请先拍摄身份证头像面");
                    return;
                }
                CaptureActivity.tengineID = tengineID;
                CaptureActivity.ShowCopyRightTxt = ""; // 设置版权信息
                Intent backIntent = new Intent(context, CaptureActivity.class);
                backIntent.putExtra("engine", engineDemo); // 将引擎示例传送到扫描Activity
                // Request code 1001 routes the result to the back-side branch of onActivityResult.
                startActivityForResult(backIntent, 1001);
                break;
        }
    }
}
