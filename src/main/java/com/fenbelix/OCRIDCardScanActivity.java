/*
 * Screen that drives card recognition with one shared engine, started in onCreate and cleared in
 * onDestroy. A spinner sets tengineID and isScanMode, and the button reads both to launch either
 * the live-scan CaptureActivity or the photo-based TRCardScan, each configured through static
 * fields and handed the engine in the intent. Results return to onActivityResult, which branches
 * on resultCode, takes bitmaps from the launched class's static fields and shows the CardInfo
 * text. After an ID-card scan, the head bitmap is also saved to a file and uploaded as multipart
 * form data.
 */
package com.fenbelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.idcard.CardInfo;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.util.FileUtils;
import com.melnoto.netbar.identification.R;
import com.turui.bank.ocr.CaptureActivity;
import com.ui.card.TRCardScan;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OCRIDCardScanActivity extends Activity {

    public String TimeKey = "";
    /**
     * The spinner position indexes this array, and onItemSelected maps the chosen label back to an
     * engine, so labels here must match the strings compared there.
     */
    private static final String[] engineTypeNames = {"身份证拍照","身份证扫描","银行卡","车牌","驾驶证","行驶证"};

    private ImageView idCardFrontIv;
    /**
     * Stays TUNCERTAIN until the spinner reports a selection; the button's else branch sends an
     * uncertain engine to TRCardScan.
     */
    private TengineID tengineID = TengineID.TUNCERTAIN; //选择引擎
    /**
     * Only consulted together with TIDCARD2; it picks live scanning over taking a photo.
     */
    private Boolean isScanMode = false; //是否是身份证扫描模式

    private ArrayAdapter adapter;
    private Spinner spinnerEngineType; //引擎类型选择

    OCRFORBITMAP ocrforbitmap = new OCRFORBITMAP();
    OCRFORPATH ocrforpath = new OCRFORPATH();

    /**
     * One engine instance is shared by both launched activities through the intent extra, and it
     * lives from onCreate to onDestroy.
     */
    private TRECAPIImpl engineDemo = new TRECAPIImpl();

    //获取SD卡中文件的路径
    public String getImageFromSDcard(String fileName) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        return sdcard + "/" + fileName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_scan);
        //引擎初始化
        TStatus Status = TStatus.TR_FAIL;
        // A timeout or failure only shows a toast; onCreate still builds the views and listeners.
        Status = engineDemo.TR_StartUP(this, "YOUR_TR_ENGINE_KEY");
        if (Status == TStatus.TR_TIME_OUT)
        {
            Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
        }
        else if (Status == TStatus.TR_FAIL)
        {
            Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
        }

        TextView resultStrTextView = (TextView) findViewById(R.id.textViewResult);
        idCardFrontIv = (ImageView)findViewById(R.id.iv_card_front);

        resultStrTextView.setText(engineDemo.TR_GetCopyrightInfo() + "\n" + engineDemo.TR_GetVersion() + "\n" + engineDemo.TR_GetUseTimeString());

        findViewById(R.id.BtIDCARD).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //扫描
                if(tengineID == TengineID.TIDBANK || (tengineID == TengineID.TIDCARD2 && isScanMode)){
                    // CaptureActivity reads its settings from static fields, and onActivityResult
                    // later reads CaptureActivity.tengineID again to decide whether to show the
                    // bank-card bitmap.
                    CaptureActivity.tengineID = tengineID;//选择引擎
                    CaptureActivity.ShowCopyRightTxt = "由图睿信息提供技术支持";
                    Intent scanIntent = new Intent(OCRIDCardScanActivity.this, CaptureActivity.class);
                    scanIntent.putExtra("engine", engineDemo);
                    // Both launches use request code 0, so results are told apart by resultCode
                    // alone.
                    startActivityForResult(scanIntent, 0);
                }
                //拍照
                else {
                    TRCardScan.SetEngineType(tengineID);//选择引擎
                    TRCardScan.isOpenProgress = true;
                    TRCardScan.ShowCopyRightTxt = "由图睿信息提供技术支持";
                    Intent photoIntent = new Intent(OCRIDCardScanActivity.this, TRCardScan.class);
                    photoIntent.putExtra("engine", engineDemo);
                    startActivityForResult(photoIntent, 0);

                }
            }
        });

        spinnerEngineType = (Spinner)findViewById(R.id.SpinnerEngineType);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, engineTypeNames);

        spinnerEngineType.setAdapter(adapter);


        spinnerEngineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 1 gives "身份证扫描", which sets TIDCARD2 and isScanMode true;
                // position 2 gives "银行卡", which sets TIDBANK with isScanMode false.
                String card = engineTypeNames[position];
                parent.setVisibility(View.VISIBLE);
                // Reset on every selection, so only the ID-scan entry leaves scan mode on.
                isScanMode = false;
                if(card.equals("身份证拍照"))      { tengineID =TengineID.TIDCARD2; }
                else if(card.equals("身份证扫描")) { tengineID =TengineID.TIDCARD2; isScanMode = true;}
                else if(card.equals("银行卡"))  {      tengineID =TengineID.TIDBANK;    }
                else if(card.equals("车牌"))  {           tengineID =TengineID.TIDLPR;     }
                else if(card.equals("驾驶证"))  {         tengineID =TengineID.TIDJSZCARD; }
                else if(card.equals("行驶证")) {          tengineID =TengineID.TIDXSZCARD; }
                else if(card.equals("营业执照"))  {       tengineID =TengineID.TIDBIZLIC;  }
                else if(card.equals("火车票"))   {        tengineID =TengineID.TIDTICKET;  }
                else if(card.equals("社保卡"))   {        tengineID =TengineID.TIDSSCCARD; }
                else if(card.equals("护照"))     {        tengineID =TengineID.TIDPASSPORT;}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImageView imageViewHead = (ImageView)findViewById(R.id.imageViewHead);
        TextView resultStrTextView = (TextView)findViewById(R.id.textViewResult);

        // A result without data returns before any view is touched, so the previous result stays
        // on screen.
        if(data == null)
            return;
        CardInfo cardInfo = (CardInfo)data.getSerializableExtra("cardinfo");//获取扫描结果
        if (resultCode == CaptureActivity.RESULT_SCAN_BANK_OK ) {
            // The static engine field is checked because the bank-card result code alone does not
            // show which engine ran.
            if(CaptureActivity.tengineID == TengineID.TIDBANK){
                Bitmap BmpBank = CaptureActivity.SmallBitmap;//获取返回的调整后的银行卡位图
                Bitmap BmpFull = CaptureActivity.TakeBitmap;//获取拍摄的银行卡位图
                imageViewHead.setImageBitmap(BmpBank);
            }
            String str = cardInfo.getAllinfo();	//获取识别结果
            // Any error text is appended after the recognised info rather than replacing it.
            if( cardInfo.GetError() != null ){
                str+= "error=" + cardInfo.GetError();
            }
            resultStrTextView.setText( "银行卡扫描结果\n" + str );

        }
        else if (resultCode == CaptureActivity.RESULT_SCAN_IDCAD_OK){
            Bitmap BmpHead = CaptureActivity.SmallBitmap;//获取返回的调整后的证件位图
            Bitmap BmpIdCard = CaptureActivity.TakeBitmap;//获取拍摄的证件位图

            imageViewHead.setImageBitmap(BmpHead);
            idCardFrontIv.setImageBitmap(BmpIdCard);


            String str = cardInfo.getAllinfo();	//获取识别结果
            if( cardInfo.GetError() != null ){
                str+= "error=" + cardInfo.GetError();
            }
            resultStrTextView.setText( "身份证扫描结果\n" + str );

            // Only an ID-card scan that produced a head bitmap triggers an upload; the file is
            // named after the current time in milliseconds, and the method returns silently if the
            // saved file does not exist.
            if(BmpHead != null) {
                String path = FileUtils.saveBitmap(BmpHead, System.currentTimeMillis() + "");
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                // The image goes in a form part named "file" with the saved file's name, and a
                // second part carries the description text.
                RequestBody requsetFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), requsetFile);
                RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description speaking");
                //执行网络请求
                ApiRequestService.getInstance(this).upload(description, photo).enqueue(new Callback<JSONObject>() {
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

        } else if(resultCode == CaptureActivity.RESULT_SCAN_CANCLE ){
            resultStrTextView.setText( "扫描点击返回或者引擎过期\n");
            imageViewHead.setImageBitmap(null);
        }
        else if (resultCode == TRCardScan.RESULT_GET_CARD_OK) {


            Bitmap BmpHead = TRCardScan.HeadImgBitmap;//获取返回的头像位图
            Bitmap BmpIdCard = TRCardScan.TakeBitmap;//获取拍摄的证件位图

            imageViewHead.setImageBitmap(BmpHead);
            idCardFrontIv.setImageBitmap(BmpIdCard);

            String str = "拍照识别结果\n";
            str += cardInfo.getAllinfo();	//获取识别结果
            if( cardInfo.GetError() != null ){
                str+= "error=" + cardInfo.GetError();
            }
            resultStrTextView.setText( str );
        }
        else if( resultCode == TRCardScan.RESULT_GET_CARD_CANCLE ){
            resultStrTextView.setText( "拍照点击返回或者引擎过期\n");
            imageViewHead.setImageBitmap(null);
        }
    }

    @Override
    protected void onDestroy() {
        //引擎清理
        engineDemo.TR_ClearUP();
        super.onDestroy();
    }
}
