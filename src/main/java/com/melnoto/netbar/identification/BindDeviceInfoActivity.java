/*
 * Lets a user whose login came back as not bound to this device confirm the binding with an SMS
 * code, then finish logging in. onCreate reads tel and pwd from the intent extras and shows tel in
 * the number field. The get-code button starts a 120-second countdown and requests a code. The
 * login button posts the code to the bind endpoint. After a successful bind, login repeats the
 * login with the saved tel and pwd and routes on the returned status code. Code-request results
 * come back through MyHandler, which resets the countdown when the request fails.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.MD5;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.ClearableEditTextWithIcon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BindDeviceInfoActivity extends TActivity{
    /**
     * These fields are package-private so the generated binder can assign them; ButterKnife.bind
     * in onCreate fills them and unbind nulls them.
     */
    ClearableEditTextWithIcon telEt;
    EditText smsCodeEt;
    ClearableEditTextWithIcon passwordEt;
    Button btnLogin;
    Button getSmsCode;

    /**
     * Both come from the launching intent and are reused by login after a successful bind; start()
     * passes no extras, so on that path both are null.
     */
    private String tel, pwd;
    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_deviceinfo);
        ButterKnife.bind(this);

        tel = getIntent().getStringExtra("tel");
        pwd = getIntent().getStringExtra("pwd");

        // The number passed in is shown in an editable field, so the user can change it before
        // requesting a code.
        telEt.setText(tel);

        titleBuilder = new TitleBuilder(this)
                .setMiddleTitleText("绑定设备");

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so MyHandler can touch views.
        getKeywordsAgainHandler = new MyHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerHandler exists only after startTimer has run once, hence the null check; removing
        // the runnable stops further ticks from touching views after the screen is gone.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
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
        context.startActivity(new Intent(context, BindDeviceInfoActivity.class));
    }

    /**
     * Both buttons share this handler; taps that YUtils.isFastDoubleClick flags are dropped before
     * any validation.
     */
    public void onClick(View v){
        if(YUtils.isFastDoubleClick()){
            return;
        }

        switch (v.getId()){
            case R.id.get_sms_code: {
                // The number must have at least 11 characters and start with "1": "1381234567" (10
                // characters) and "23812345678" are rejected, while a 12-character number starting
                // with "1" passes here.
                if(telEt.getText().toString().length() < 11){
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if(!telEt.getText().toString().startsWith("1")){
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }

                // The countdown starts before the request so the button stays locked while the
                // request is in flight; a failure unlocks it through reSetTimer.
                startTimer();
                registerCode(telEt.getText().toString());
            }
            break;

            case R.id.btn_login: {
                if(telEt.getText().toString().length() < 11){
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if(!telEt.getText().toString().startsWith("1")){
                    LUtils.sToast(context,"请输入正确的手机号码");
                    return;
                }
                // Only an empty code is rejected; its length and content are left to the server.
                if(smsCodeEt.getText().toString().length() == 0){
                    LUtils.sToast(context,"请输入验证码");
                    return;
                }

                // Only the code is added to the common request map; the number typed in telEt is
                // not sent with the bind request.
                bindDeviceInfo(smsCodeEt.getText().toString());
            }
            break;
        }
    }

    /**
     * Shows an alert that the number is already registered; both listeners are empty, so closing
     * the dialog triggers nothing further.
     */
    private void hasRegisterDialog(){
        LUtils.showAlertDialog(context, null, "该手机号码已注册", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Seconds left on the resend countdown; startTimer takes one off before the first tick and the
     * resend listener puts it back to 120.
     */
    private int time = 120;
    private String reSendMsg = "重新发送";
    private Handler timerHandler;
    // Counts down once per second on the resend button until it can be clicked again
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                // Trace from 120: startTimer makes it 119, the first tick a second later shows 119
                // and leaves 118, and the ticks go on down to showing 1. The next tick sees 0 and
                // calls reSetTimer, about 120 seconds after the start.
                if (time > 0) {
                    getSmsCode.setClickable(false);
                    getSmsCode.setText("重发 " + time + "\'");
                    // The runnable reposts itself, so one chain runs until time reaches zero or
                    // reSetTimer removes it.
                    timerHandler.postDelayed(timerRunnable, 1000);
                    time--;
                }
                else {
                    reSetTimer();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Carries the outcome of the code request: what 1 for success, what 2 for a server-side
     * rejection.
     */
    private MyHandler getKeywordsAgainHandler;

    /**
     * Sends tel as a GET parameter; the server's answer is turned into a MyHandler message, while
     * a network failure resets the countdown directly.
     */
    public void registerCode(String tel){
        Map<String,String> params = new HashMap<String,String>();
        params.put("tel", tel);

        ApiRequestService.getInstance(context).get("http://app.server.example:2009/user/getPasswordSmsCode", params)
                .enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if(result.isSuccess()){
                    getKeywordsAgainHandler.obtainMessage(1, result.getMessage()).sendToTarget();
                }
                else{
                    getKeywordsAgainHandler.obtainMessage(2, result.getMessage()).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure unlocks the button at once so the user can ask again without
                // waiting out the countdown.
                reSetTimer();
                YUtils.showToast(context, t);
            }
        });

    }

    /**
     * what 1 only shows the server message and leaves the countdown running; what 2 also resets
     * the timer so a new code can be requested; any other what is ignored.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String str = (String)msg.obj;
                YUtils.showToast(context, str);
            }
            else if(msg.what == 2){
                reSetTimer();
                String str = (String)msg.obj;
                YUtils.showToast(context, str);
            }
        }
    }

    /**
     * Posts the SMS code with the common request map; on success it shows a toast and chains into
     * login, and on failure it only shows the message and leaves the screen as it is.
     */
    public void bindDeviceInfo(String smsCode){
        Map<String,String> params = RequestMapUtils.makeCommonRequestMap(context, true);
        params.put("smsCode", smsCode);

        ApiRequestService.getInstance(context).post("http://app.server.example:2009/user/bindDeviceInfo", params)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if(result.isSuccess()){
                            YUtils.showToast(context, "绑定设备成功");
                            // login uses the tel and pwd from the intent, not the text fields, so
                            // editing telEt does not change which account logs in.
                            login(tel, pwd);
                        }
                        else{
                            YUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }
                });
    }

    /**
     * The handler is created on the first call only. The one decrement makes the first label one
     * below the current value. Removing pending callbacks before posting keeps repeated calls from
     * running two countdown chains at once.
     */
    public void startTimer() {
        try{
            if (timerHandler == null){
                timerHandler = new Handler();
            }

            time = time - 1;
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the button, shows the resend label and replaces its click listener; the replacement
     * skips onClick and its fast-click check. Every call path here follows startTimer, so
     * timerHandler is already set when removeCallbacks runs.
     */
    private void reSetTimer(){
        getSmsCode.setClickable(true);
        getSmsCode.setText(reSendMsg);
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The count is reset before validation, so even a rejected number leaves the
                    // next countdown at full length.
                    time = 120;
                    // Unlike onClick, this check needs exactly 11 characters: a 12-character
                    // number starting with "1" is rejected here.
                    if (telEt.getText().toString().length() != 11 || !telEt.getText().toString().startsWith("1")) {
                        YUtils.showToast(context, "请输入正确的手机号码");
                        return;
                    }

                    startTimer();
                    registerCode(telEt.getText().toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Drops any pending tick so the label stays on the resend text instead of being
        // overwritten.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Sends tel and the MD5 hash of pwd. On success it stores uid, account and sessionId, then
     * picks the next screen from the status code.
     */
    public void login(final String tel, final String pwd){

        Map<String,String> paramsTemp = RequestMapUtils.makeCommonRequestMap(context, false);
        paramsTemp.put("tel", tel);
        paramsTemp.put("password", MD5.getStringMD5(pwd));

        ApiRequestService.getInstance(context).post("http://app.server.example:2009/user/login", paramsTemp)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if(result.isSuccess()){
                            YUtils.showToast(context, "登录成功");

                            // 0 marks the user logged in and goes home. 9 marks logged in and only
                            // closes. 11 and 3 mark logged in and open MainActivity after a
                            // dialog. 6 marks logged in and opens MainActivity. 2 relaunches this
                            // screen. 4 and 5 open setup screens without marking logged in. Any
                            // other code leaves this screen open.
                            int status = result.getStatus_code();

                            // These are stored for every successful response, including statuses
                            // such as 4 and 5 that do not mark the user logged in.
                            Preferences.setUid(context, result.getResult().optString("uid"));
                            Preferences.setAccount(context, tel);
                            Preferences.setSessionId(context, result.getResult().optString("sessionId"));
                            switch(status){
                                case 0://正常登录
                                    Preferences.setLogined(context, true);
                                    MainActivity.start2Home(context);
                                    finish();
                                    break;
                                case 9:
                                    Preferences.setLogined(context, true);
                                    finish();
                                    break;
                                case 11: {//未成年，提示不能上网后，退出到个人中心
                                    Preferences.setLogined(context, true);

                                    LUtils.appAlertDialog(context, "未成年人不得进入网吧上网\n根据中华人民共和国《互联网上网服务营业场所管理条例》，互联网上网服务营业场所经营单位不得接纳未成年人进入营业场所。", true, "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(context, MainActivity.class));
                                            finish();
                                        }
                                    });
                                }
                                break;
                                case 2://未绑定设备
                                    // Status 2 means the device is still unbound, so this screen
                                    // is relaunched with the same credentials and the current
                                    // instance is closed.
                                    startActivity(new Intent(context, BindDeviceInfoActivity.class)
                                            .putExtra("tel", tel)
                                            .putExtra("pwd", pwd));
                                    finish();
                                    break;
                                case 3: {//身份证已过期
                                    Preferences.setLogined(context, true);
                                    LUtils.appAlertDialog(context, "身份证有效期过期\n请在“设置”中更新身份证信息", true, "我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(context, MainActivity.class));
                                            finish();
                                        }
                                    });
                                }
                                break;
                                case 4://未上传身份证
                                    // The ID-card screen and the profile setup screen below get no
                                    // extras, and the logged-in flag stays unset for both.
                                    startActivity(new Intent(context, IDCardPhotosActivity.class));
                                    finish();
                                    break;
                                case 5://未设置头像和昵称
                                    startActivity(new Intent(context, LoginSetHeadAndNameActivity.class));
                                    finish();
                                    break;
                                case 6: {
                                    Preferences.setLogined(context, true);
                                    startActivity(new Intent(context, MainActivity.class));
                                    finish();
                                }
                                break;
                            }
                        }
                        else {
                            YUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }
                });
    }

}
