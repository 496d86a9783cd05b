/*
 * Lets a user reset a forgotten password with a phone number and an SMS code. onViewClicked
 * validates the form and then either requests a code, starting a countdown first, or submits the
 * new password as an MD5 hash. The code request's callback reports back through MyHandler, and a
 * failure message resets the countdown button via reSetTimer. timerRunnable ticks once a second on
 * timerHandler until time runs out, and onDestroy removes it. After the first reset, the code
 * button's listener is replaced, so later code requests go through the inline listener in
 * reSetTimer rather than onViewClicked.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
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
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPWDActivity extends TActivity {
    //倒计时用
    private Handler timerHandler;
    /**
     * Countdown seconds. startTimer decrements once before the first tick, so starting from 120
     * the button shows 119 down to 1, and reSetTimer runs when the value reaches 0.
     */
    private int time = 120;
    /**
     * Set when the code request fails with a not-registered message. While it is true, reSetTimer
     * leaves the button text that the failure branch set instead of writing the resend text.
     */
    private boolean telNotRegister;
    private String reSendMsg = "重新发送";
    /**
     * Created in onCreate, so it is bound to the main thread's looper; network callbacks post to
     * it to update the button and show toasts.
     */
    private MyHandler getKeywordsAgainHandler;

    ClearableEditTextWithIcon telEt;
    EditText smsCodeEt;
    Button getSmsCode;
    ClearableEditTextWithIcon passwordEt;
    ClearableEditTextWithIcon repasswordEt;
    Button btnLogin;

    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        // Must run after setContentView so the generated binder can find the views by id.
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(R.string.forget_pwd);
        getKeywordsAgainHandler = new MyHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only startTimer creates timerHandler, so it is null if no code was ever requested.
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
        Intent intent = new Intent(context, ForgetPWDActivity.class);
        context.startActivity(intent);
    }

    public void onViewClicked(View view) {
        // Drops clicks that arrive too soon after the previous one, in addition to the binder's
        // debouncing.
        if(YUtils.isFastDoubleClick()){return;}
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone check accepts any text of at least 11 characters that starts with 1.
                // For example, a 10-digit number is rejected, while a 12-character one passes.
                if (telEt.getText().toString().length() < 11) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if (!telEt.getText().toString().startsWith("1")) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if (smsCodeEt.getText().toString().length() == 0) {
                    LUtils.sToast(context, "请输入验证码");
                    return;
                }
                if (passwordEt.getText().toString().length() < 6) {
                    LUtils.sToast(context, "请按要求输入密码");
                    return;
                }
                // The password must have at least 6 characters and match the repeat field exactly
                // before the request is sent.
                if (!repasswordEt.getText().toString().equals(passwordEt.getText().toString())) {
                    LUtils.sToast(context, "两次密码不一致");
                    return;
                }
                forgetPwd(telEt.getText().toString(), passwordEt.getText().toString(), smsCodeEt.getText().toString());
                break;
            case R.id.get_sms_code:
                if (telEt.getText().toString().length() < 11) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if (!telEt.getText().toString().startsWith("1")) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                //开始倒计时
                startTimer();
                // startTimer runs first, which guarantees timerHandler exists before a failure
                // callback can reach reSetTimer.
                registerCode(telEt.getText().toString());
                break;
        }
    }

    /**
     * 获取找回密码的验证码
     */
    public void registerCode(String tel) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        // Sends the phone number in the request map; the response body is wrapped in HttpResult to
        // read its success flag and message.
        ApiRequestService.getInstance(context).get("http://app.service.example:2009/user/getPasswordSmsCode", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult res = new HttpResult(response.body());
                if (res.isSuccess()) {
                    //表示手机号已经注册
                    telNotRegister = false;
                    // Success leaves the countdown running and only shows the server's message.
                    getKeywordsAgainHandler.obtainMessage(1, res.getMessage()).sendToTarget();
                } else {
                    //通知UI刷新
                    getKeywordsAgainHandler.obtainMessage(2, res.getMessage()).sendToTarget();
                    // If this callback runs on the handler's thread, message 2 is handled only
                    // after this method returns. By then telNotRegister is already true, so
                    // reSetTimer keeps the button text set here.
                    if (res.getMessage() != null && res.getMessage().contains("未注册")) {
                        //表示手机号没有注册
                        getSmsCode.setText("获取验证码");
                        telNotRegister = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A transport failure unlocks the button at once instead of waiting for the
                // countdown.
                reSetTimer();
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * 找回密码
     *
     * @param tel
     * @param password
     * @param smsCode
     */
    public void forgetPwd(String tel, String password, String smsCode) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, false);
        map.put("tel", tel);
        map.put("smsCode", smsCode);
        // The password is sent only as its MD5 hash.
        map.put("password", MD5.getStringMD5(password));
        ApiRequestService.getInstance(context).post("http://app.service.example:2009/user/forgetPassword", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult res = new HttpResult(response.body());
                if (res.isSuccess()) {
                    YUtils.showToast(context, "修改成功");
                    // On success, the phone number goes back with result code 1001 to any activity
                    // waiting for a result, and then this screen closes.
                    setResult(1001, new Intent().putExtra("tel", telEt.getText().toString()));
                    finish();
                } else {
                    YUtils.showToast(context, res.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }

    public void startTimer() {
        try {
            if (timerHandler == null) {
                timerHandler = new Handler();
            }
            // Counts the first second here, because the first tick runs one second later. Removing
            // callbacks first keeps repeated calls from stacking two tick chains.
            time--;
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick shows the current value, reschedules itself one second later and then
                // decrements. The button stays unclickable until time reaches 0.
                if (time > 0) {
                    getSmsCode.setClickable(false);
                    getSmsCode.setText("重发 " + time + "'");
                    timerHandler.postDelayed(this, 1000);
                    time--;
                } else {
                    reSetTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void reSetTimer() {
        // Re-enables the button and swaps its listener. This replaces the binder's listener, so
        // from here on code requests skip onViewClicked and its fast-click check.
        getSmsCode.setClickable(true);
        if (!telNotRegister)

            getSmsCode.setText(reSendMsg);
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Resets to the full 120 so the next run again displays 119 first.
                    time = 120;
                    //可以重新发送验证码
                    if (telEt.getText().toString().length() != 11 || !telEt.getText().toString().startsWith("1")) {
                        YUtils.showToast(context, "请输入正确的手机号码");
                        return;
                    }
                    //开始倒计时
                    startTimer();
                    registerCode(telEt.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stops any pending tick so a later tick cannot overwrite the reset button text.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Message 1 carries a success text to toast. Message 2 carries a failure text and also resets
     * the countdown button. Both cast obj to String.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String message = (String) msg.obj;
                YUtils.showToast(context, message);
            } else if (msg.what == 2) {
                //按钮变成重新发送
                reSetTimer();
                String message = (String) msg.obj;
                YUtils.showToast(context, message);
            }
        }
    }
}
