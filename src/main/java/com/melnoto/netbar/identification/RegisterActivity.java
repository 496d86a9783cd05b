/*
 * Registration screen. It checks the phone and password fields, requests an SMS code, and posts
 * the phone, MD5-hashed password and code to the register endpoint. When registration succeeds it
 * returns the phone number to the caller and finishes. After an SMS request, a Handler-driven
 * countdown locks the code button and counts down once per second. The SMS request's result
 * reaches the UI through MyHandler, and a failure resets the countdown. The telIsRegister flag
 * tells reSetTimer whether to keep the button label set on an already-registered reply. An
 * agreement line of clickable spans opens the service agreement (URL fetched from the server) or
 * the privacy page in a web view.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.MD5;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends TActivity {

    EditText telEt;
    EditText smsCodeEt;
    EditText passwordEt;
    EditText repasswordEt;
    CheckBox agreeCb;
    Button btnLogin;
    Button getSmsCode;
    /**
     * Receives the SMS-request outcome from registerCode: what=1 for success and what=2 for
     * failure. Both carry the server message as obj.
     */
    private MyHandler getKeywordsAgainHandler;
    private Handler timerHandler;
    /**
     * Set true when the SMS request fails with the already-registered message. While it is true,
     * reSetTimer leaves the button label alone instead of writing the resend text.
     */
    private boolean telIsRegister;
  

    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(R.string.register);
        getKeywordsAgainHandler= new MyHandler();
        // The register button is usable only while the agreement box is checked. Each toggle swaps
        // both the enabled state and the blue/grey background.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.corner_blue_b);
                }else{
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.corner_grey_b);
                }
            }
        });

        // Builds the agreement sentence from plain text plus two clickable spans made by
        // createSpan. The service-agreement span fetches its URL through getUrl("1"). The privacy
        // span opens a fixed URL directly.
        TextView agreementTv = (TextView) findViewById(R.id.txt_reg_read);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String txt = "我已阅读并同意";
        ssb.append(txt);
        txt = "《软件服务协议》";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl("1");
            }
        };
        ssb.append(createSpan(txt, listener));
        ssb.append("和");

        txt = "《隐私政策》";
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url", "http://app.netbar.example:2009/privacy.html"));
                }
        };
        ssb.append(createSpan(txt, listener));
        agreementTv.setText(ssb);
        // Without a LinkMovementMethod the TextView never dispatches touches to the
        // ClickableSpans, so neither link would respond.
        agreementTv.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Wraps txt in two spans covering the whole string, from 0 to its length: a theme-coloured
     * foreground and a click span that forwards to listener. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
     * spans from growing onto text appended next to them in the builder.
     */
    private SpannableString createSpan(final String txt,final View.OnClickListener listener){
        SpannableString str = new SpannableString(txt);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        };

        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_theme)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(clickableSpan, 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown runnable so it stops re-posting itself and touching views
        // after the activity is gone. timerHandler stays null until the first startTimer call.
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
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both buttons first require a phone of at least 11 characters that begins with "1". Register
     * then also needs a password of at least 6 characters and a matching confirmation. The SMS
     * code field is passed through without any check.
     */
    public void onClick(View view) {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                if(telEt.getText().toString().length()<11){
                    LUtils.sToast(context,"请输入正确的手机号码");
                    return;
                }
                if(!telEt.getText().toString().startsWith("1")){
                    LUtils.sToast(context,"请输入正确的手机号码");
                    return;
                }
                if(passwordEt.getText().toString().length()<6){
                    LUtils.sToast(context,"请按要求输入密码");
                    return;
                }
                if(!repasswordEt.getText().toString().equals(passwordEt.getText().toString())){
                    LUtils.sToast(context,"两次密码不一致");
                    return;
                }
                register(telEt.getText().toString(),passwordEt.getText().toString(),smsCodeEt.getText().toString());
                break;
            case R.id.get_sms_code:
                if(telEt.getText().toString().length()<11){
                    LUtils.sToast(context,"请输入正确的手机号码");
                    return;
                }
                if(!telEt.getText().toString().startsWith("1")){
                    LUtils.sToast(context,"请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the request is sent. If the request fails, onFailure
                // or MyHandler's what=2 path calls reSetTimer and stops it.
                startTimer();
                registerCode(telEt.getText().toString());
                break;
        }
    }
    private void hasRegisterDialog(){
        LUtils.showAlertDialog(context, null, "该手机号码已注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }
    /**
     * Countdown seconds shared by startTimer and timerRunnable. Only the replacement listener
     * installed in reSetTimer sets it back to 120.
     */
    private int time = 120;
    private String reSendMsg = "重新发送";
    /**
     * Sends the phone number to the SMS-code endpoint. A success or failure reply is turned into a
     * MyHandler message rather than being acted on directly in the callback.
     */
    public void registerCode(String tel){
        Map<String, String> map = new HashMap<>();
        map.put("tel",tel);
        ApiRequestService.getInstance(context).get("http://app.netbar.example:2009/user/getRegisterSmsCode", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    telIsRegister = false;
                    getKeywordsAgainHandler.obtainMessage(1, result.getMessage()).sendToTarget();
                } else {
                    getKeywordsAgainHandler.obtainMessage(2, result.getMessage()).sendToTarget();
                    // The flag and label are set after the what=2 message is posted. reSetTimer,
                    // run later from MyHandler, reads the flag and so keeps this label instead of
                    // the resend text.
                    if(result.getMessage()!= null && result.getMessage().contains("已注册")){
                        telIsRegister = true;
                        getSmsCode.setText("获取验证码");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure never produces a handler message, so the countdown is stopped
                // and the button restored here.
                reSetTimer();
                YUtils.showToast(context, t);
            }
        });
    }
    /**
     * The request map starts from RequestMapUtils' common fields. The password is sent as an MD5
     * hash, not as plain text.
     */
    public void register(String tel ,String pwd, String sms) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, false);
        map.put("tel", tel);
        map.put("password", MD5.getStringMD5(pwd));
        map.put("smsCode", sms);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/register", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // Status code 7 is checked before isSuccess. That reply shows the
                // already-registered dialog and skips the success and error toasts.
                if(result.getStatus_code() == 7){
                    hasRegisterDialog();
                    return;
                }
                if (result.isSuccess()) {
                    YUtils.showToast(context, "注册成功");
                    // Result code 1001 carries the entered phone under "tel" back to whichever
                    // activity started this one for a result.
                    setResult(1001,new Intent().putExtra("tel",telEt.getText().toString()));
                    finish();
                } else {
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
     * Decrements first, then schedules the runnable one second later. Starting at 120, the first
     * label shown is "119", and the countdown ends after the runnable sees 1. removeCallbacks
     * keeps a second start from running two countdowns at once.
     */
    public void startTimer() {

        try {
            if(timerHandler==null){
                timerHandler = new Handler();
            }
            time--;
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 1.timer runnable
     */
    private Runnable timerRunnable = new Runnable() {
        // Each tick disables the button, shows the current value, re-posts itself one second
        // later, then decrements. When time reaches 0 it calls reSetTimer instead of re-posting,
        // which ends the loop.
        public void run() {
            try {
                if (time > 0) {
                    getSmsCode.setClickable(false);
                    getSmsCode.setText("重发 "+time+"\'");
                    timerHandler.postDelayed(timerRunnable, 1000);
                    time--;
                } else {
                    reSetTimer();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    /**
     * Makes the button clickable again and sets the resend label unless the number is known to be
     * registered. It then stops any pending tick. It dereferences timerHandler, so it relies on
     * startTimer having run first, as it does on every path that reaches here.
     */
    private void reSetTimer(){
        getSmsCode.setClickable(true);
        if(!telIsRegister){
            getSmsCode.setText(reSendMsg);
        }

        // Replaces the Butter Knife listener. Later taps bypass onClick and its fast-double-click
        // guard. The new listener resets time to 120 before validating. Its phone check demands
        // exactly 11 characters, where onClick only demands at least 11.
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    time = 120;
                    if(telEt.getText().toString().length()!=11 || !telEt.getText().toString().startsWith("1")){
                        YUtils.showToast(context, "请输入正确的手机号码");
                        return;
                    }
                    startTimer();
                    registerCode(telEt.getText().toString());
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
        timerHandler.removeCallbacks(timerRunnable);
    }
    /**
     * Created in onCreate, so handleMessage runs on the thread that created it. what=1 only shows
     * the message. what=2 also resets the countdown before showing the message.
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String str = (String) msg.obj;
                YUtils.showToast(context, str);
            } else if (msg.what == 2) {
                reSetTimer();
                String str = (String) msg.obj;
                YUtils.showToast(context, str);
            }
        }
    };
    
    /**
     * Asks the server for the document URL of the given action and opens it in AppWebViewActivity.
     * Nothing opens when the call fails, the result is missing, or the "url" field is empty.
     */
    private void getUrl(String action) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, false);
        // 协议类型：1=软件服务协议 3=法律声明
        map.put("action", action);
        ApiRequestService.getInstance(context).get("http://app.netbar.example:2009/user/url", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess() && result.getResult()!=null) {
                    String url = result.getResult().optString("url");
                    if(!TextUtils.isEmpty(url)) {
                        startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url", url));
                    }
                }
            }

            // Failures are ignored here: no toast, and the link simply does nothing.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }


}
