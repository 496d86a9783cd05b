/*
 * Lets a signed-in user move the account to a new phone number. It masks the stored real name,
 * checks phone, password and ID card input, and posts them with an SMS code to a change-account
 * endpoint. Asking for an SMS code starts a countdown driven by timerRunnable on timerHandler,
 * which keeps the code button locked until reSetTimer restores it. The SMS request's reply comes
 * back through MyHandler, and an error reply or failed request also resets the timer. After a
 * successful change, the main and settings screens are finished and login opens with the new
 * number.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.application.MyApplication;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.MD5;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.melnoto.netbar.identification.utils.IdcardValidator;
import com.view.ClearableEditTextWithIcon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeAccountActivity extends TActivity {
        TextView realnameEt;
        ClearableEditTextWithIcon passwordEt;
        CheckBox cbPwd;
        ClearableEditTextWithIcon idcardEt;
        ClearableEditTextWithIcon telEt;
        EditText smsCodeEt;
        Button getSmsCode;
    /**
     * Seconds left on the resend countdown. startTimer decrements it once before the first tick,
     * and only the listener installed by reSetTimer sets it back to 120.
     */
    private int time = 120;
    private String reSendMsg = "重新发送";
    private Handler timerHandler;
    private MyHandler getKeywordsAgainHandler;//页面处理view
    /**
     * Each tick keeps the button unclickable, shows the remaining seconds and reposts itself one
     * second later, so the label counts down once per second until time reaches 0 and reSetTimer
     * runs.
     */
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (time > 0) {
                    getSmsCode.setClickable(false);
                    // The text is set before the decrement, so after startTimer turns 120 into 119
                    // the button reads 119, 118 and so on down to 1; the following tick sees 0 and
                    // resets.
                    getSmsCode.setText("重发 " + time + "\'");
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
     * Full real name from the app's user holder, sent unmasked with the change request; only the
     * label shows the masked form.
     */
    private String userRealName;
    /* 页面标题 */
    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);
        //注册view
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText("修改账号");
        getKeywordsAgainHandler = new MyHandler();
        if(MyApplication.getHolder().getUser()!=null){
            userRealName=MyApplication.getHolder().getUser().getName();
            if(userRealName!=null){
                int count=userRealName.length();
                // For example, a three-character name gets two asterisks followed by substring(2,
                // 3); a name of length 1 is shown unchanged.
                if(count>1){
                    // 只显示姓名最后一个字
                    StringBuffer sBuffer=new StringBuffer();
                    for(int i=0;i<count-1;i++){
                        sBuffer.append("*");
                    }
                    realnameEt.setText(sBuffer.toString()+userRealName.substring(count-1,count));
                }else{
                    realnameEt.setText(userRealName);
                }
            }
        }
        // The listener only fires on a change, so the field keeps whatever transformation the
        // layout gives it until the box is first toggled.
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) { //选择状态 显示明文--设置为可见的密码
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 光标移动到文字结尾处
                    passwordEt.setSelection(passwordEt.getText().toString().length());
                } else { //默认状态隐藏密码
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // 光标移动到文字结尾处
                    passwordEt.setSelection(passwordEt.getText().toString().length());
                }
            }
        });
    }


    /* 结束 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerHandler exists only after startTimer has run once; removing the callback stops the
        // self-reposting runnable from touching the button after the activity is destroyed.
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
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改账号
     *
     * @param tel
     * @param password
     * @param newSmsCode
     */
    public void changeAccount(final String tel, final String password, String newSmsCode, String idCardNum, String name) {
        // The common request map supplies the shared fields; the new number, SMS code, ID number
        // and name are added as given, while the password is passed through MD5.getStringMD5
        // first.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("newTel", tel);
        map.put("pwd", MD5.getStringMD5(password));
        map.put("smsCode", newSmsCode);
        map.put("IDCardNum", idCardNum);
        map.put("name", name);

        ApiRequestService.getInstance(context).post("http://app.example:2009/user/changeAccount", map).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    YUtils.showToast(context, result.getMessage());
                    // On success, the main and settings screens are finished along with this one,
                    // and login is opened with the new number in the "tel" extra.
                    MainActivity.doFinish();
                    SettingActivity.doFinish();
                    finish();
                    startActivity(new Intent(context, LoginActivity.class).putExtra("tel", tel));
                } else {
                    YUtils.showToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A failed call only shows the throwable as a toast; the form keeps its input.
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * Shared click handler for the SMS-code and login buttons; a rapid repeat click is dropped by
     * isFastDoubleClick before the id switch.
     */
    public void onViewClicked(View view) {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone check requires at least 11 characters starting with "1", so
                // "12345678901" passes and longer input is not rejected here; the resend listener
                // in reSetTimer instead needs exactly 11.
                if (telEt.getText().toString().length() < 11) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if (!telEt.getText().toString().startsWith("1")) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                // The password needs at least six characters; the SMS code field is not checked
                // and is sent as typed, even when empty.
                if (passwordEt.getText().toString().length() < 6) {
                    LUtils.sToast(context, "请按登录输入密码");
                    return;
                }
                if(idcardEt.getText().toString().length()==0){
                    LUtils.sToast(context, "请输入身份证号码");
                    return;
                }
                // A non-empty ID number must also pass IdcardValidator.isValidatedAllIdcard before
                // anything is sent.
                if(idcardEt.getText().toString().length()>0&&!new IdcardValidator().isValidatedAllIdcard(idcardEt.getText().toString())){
                    LUtils.sToast(context, "请输入正确的身份证号码");
                    return;
                }
                // A missing real name is sent as an empty string.
                changeAccount(telEt.getText().toString(), passwordEt.getText().toString(), smsCodeEt.getText().toString(), idcardEt.getText().toString(), userRealName == null ? "" : userRealName);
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
                // The countdown starts before the SMS request is sent, so the button stays locked
                // while the request is pending; an error reply or failure calls reSetTimer to
                // unlock it.
                startTimer();
                registerCode(telEt.getText().toString());
                break;
        }
    }


    /**
     * Creates timerHandler on first use, decrements time, and schedules the first tick one second
     * out. Removing pending callbacks first keeps a repeat call from running two countdowns at
     * once.
     */
    public void startTimer() {
        try {
            if (timerHandler == null) {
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
     * 重设定时器
     */
    private void reSetTimer() {
        // Makes the button clickable with the resend label and replaces the binder's click
        // listener with one that sets time to 120 and restarts the countdown and SMS request
        // itself; this listener does not go through onViewClicked or its double-click check.
        getSmsCode.setClickable(true);
        getSmsCode.setText(reSendMsg);
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    time = 120;
                    // Here the number must be exactly 11 characters long and start with "1".
                    if (telEt.getText().toString().length() == 11 && telEt.getText().toString().startsWith("1")) {
                        startTimer();
                        registerCode(telEt.getText().toString());
                    } else {
                        YUtils.showToast(context, "请输入正确的手机号码");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Removes any pending tick so the countdown also stops when the reset comes early from an
        // error. timerHandler is set by then because every path shown calls startTimer before
        // registerCode.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Requests an SMS code with only the number as a parameter, without the common request map.
     * The reply is posted to getKeywordsAgainHandler as what 1 for success or what 2 for an error
     * reply, each carrying the server message.
     */
    public void registerCode(String tel) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("tel", tel);


        ApiRequestService.getInstance(context).get("http://app.example:2009/user/getRegisterSmsCode", param).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {

                    getKeywordsAgainHandler.obtainMessage(1, result.getMessage()).sendToTarget();
                } else {
                    getKeywordsAgainHandler.obtainMessage(2, result.getMessage()).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A failed request resets the timer directly here, while success and error replies
                // go through MyHandler.
                reSetTimer();
                YUtils.showToast(context, t);
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor in onCreate, so its messages run on the
     * main thread. What 1 only shows the message, while what 2 also unlocks the code button
     * through reSetTimer.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String message = (String) msg.obj;

                YUtils.showToast(context, message);
            } else if (msg.what == 2) {
                reSetTimer();
                String message = (String) msg.obj;
                YUtils.showToast(context, message);
            }
        }
    }
}
