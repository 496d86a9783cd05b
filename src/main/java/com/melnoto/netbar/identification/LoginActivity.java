/*
 * Runs the phone-and-password sign-in screen. onCreate shows an alert when started for a kick-out
 * or expired session, prefills the phone number and wires the title bar and show-password
 * checkbox. onClick validates input and calls login, which posts the phone and an MD5 of the
 * password and opens the next screen according to the returned status code. The static flags
 * isKickOut and sessionInvalid are written both by the start helpers and by onCreate from intent
 * extras, and isKickOut also decides whether back works. Register and forgot-password use request
 * code 1000 so a returned phone number can be filled in.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.httpframe.RxPartMapUtils;
import com.drarolix.lfutils.LUtils;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.MD5;
import com.melnoto.netbar.identification.jpush.TagAliasOperatorHelper;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.ClearableEditTextWithIcon;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends TActivity {

    /**
     * Assigned by LoginActivity$$ViewBinder during ButterKnife.bind in onCreate, so they are null
     * before that call and after unbind.
     */
    ClearableEditTextWithIcon telEt;
    ClearableEditTextWithIcon passwordEt;
    CheckBox cbPwd;
    private String tel;
    private TitleBuilder titleBuilder;

    /**
     * Static, so the value outlives the activity instance; it is reset by start(Context), set by
     * start(Context, boolean) and overwritten in onCreate from the "kickout" extra.
     */
    private static boolean isKickOut = false;
    /**
     * Set by startSessionOut and overwritten in onCreate from the "sessionout" extra; in onCreate
     * it decides whether the expired-session alert is shown.
     */
    private static boolean sessionInvalid = false;



    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before any use of telEt, passwordEt or cbPwd below, since the binder is what
        // assigns them.
        ButterKnife.bind(this);
        // Read from the intent on every creation, so a plain launch without extras sets both flags
        // back to false.
        isKickOut = getIntent().getBooleanExtra("kickout",false);
        sessionInvalid = getIntent().getBooleanExtra("sessionout",false);
        // The kick-out alert wins when both extras are true; neither alert can be dismissed by
        // cancelling, and its OK handler does nothing.
        if(isKickOut){

            YUtils.okAlertUncancelable(this, "您的账号在其他设备登录", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                @Override
                public void onOKButtonPressed() {
                }
            });
        } else if(sessionInvalid) {

            YUtils.okAlertUncancelable(this, "会话已过期请重新登录", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                @Override
                public void onOKButtonPressed() {

                }
            });
        }
        // A number passed by the caller takes priority; the account saved by a previous successful
        // login is the fallback.
        tel = getIntent().getStringExtra("tel");
        if (tel == null) {
            tel = Preferences.getAccount(context);
        }
        telEt.setText(tel);
        // Close runs onBackPressed, so it is ignored after a kick-out; the register action uses
        // request code 1000, which onActivityResult checks.
        titleBuilder = new TitleBuilder(this)
                .setMiddleTitleText(R.string.login)
                .setLeftImageRes(R.drawable.close)
                .setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightText(R.string.register)
                .setRightTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,RegisterActivity.class);
                        startActivityForResult(intent,1000);
                    }
                });

        // Checked shows the password as plain text and unchecked masks it; both branches move the
        // cursor to the end of the text after switching.
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEt.setSelection(passwordEt.getText().toString().length());
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEt.setSelection(passwordEt.getText().toString().length());
                }
            }
        });

        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with a "tel" extra fills the phone field; the same request code
        // 1000 serves register and forgot-password, so either screen can return a number.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null && data.hasExtra("tel")) {
                telEt.setText(data.getStringExtra("tel"));
            }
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
     * Click target for btn_login and btn_forgetpwd, wired by the view binder; taps that
     * YUtils.isFastDoubleClick reports as too fast are dropped.
     */
    public void onClick(View view) {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // Phone checks require at least 11 characters and a leading "1"; longer input
                // passes the length test. Example: "2380000000" fails on length and "23800001234"
                // fails on the leading digit; a password under 6 characters is rejected next.
                if (telEt.getText().toString().length() < 11) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                } else if (!telEt.getText().toString().startsWith("1")) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                } else if (passwordEt.getText().toString().length() < 6) {
                    LUtils.sToast(context, "请按要求输入密码");
                } else {
                    login(telEt.getText().toString(), passwordEt.getText().toString());
				}
                break;
            case R.id.btn_forgetpwd:
                startActivityForResult(new Intent(context, ForgetPWDActivity.class), 1000);
                break;
        }

    }

    /**
     * Posts the phone number and MD5.getStringMD5(pwd) on top of the common request map; the plain
     * pwd is kept only to hand on to BindDeviceInfoActivity for status 2.
     */
    public void login(final String tel, final String pwd) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, false);
        map.put("tel", tel);
        map.put("password", MD5.getStringMD5(pwd));
        ApiRequestService.getInstance(context)
                .post("http://app.example:2009/user/login", map)
                .enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        // On a success result, uid, push alias, account and session id are stored
                        // before the status switch, so every status branch, and any status not
                        // listed, keeps them; a failed result only toasts the server message.
                        HttpResult r = new HttpResult(response.body());
                        if (r.isSuccess()) {
                            int code = r.getStatus_code();
                            String uid = r.getResult().optString("uid");
                            Preferences.setUid(context, uid);
                            setAlias(tel);
                            Preferences.setAccount(context, tel);
                            Preferences.setSessionId(context, r.getResult().optString("sessionId"));
                            // Statuses 0, 3, 6, 9 and 11 mark the user logged in, while 2, 4 and 5
                            // lead to another setup step without doing so. Unlisted statuses leave
                            // the screen open.
                            switch (code) {
                                case 0:
                                    YUtils.showToast(context, "登录成功");
                                    Preferences.setLogined(context, true);
                                    MainActivity.start2Home(context);
                                    finish();
                                    break;
                                case 2: {
                                    startActivity(new Intent(context, BindDeviceInfoActivity.class)
                                            .putExtra("tel", tel)
                                            .putExtra("pwd", pwd)

                                    );
                                    finish();
                                }
                                break;
                                // Statuses 3 and 11 show a dialog and reach the home screen only
                                // when its button is pressed; the login flag is already set before
                                // that.
                                case 3: {
                                    Preferences.setLogined(context, true);
                                    LUtils.appAlertDialog(
                                            context,
                                            "身份证有效期过期\n请在“设置”中更新身份证信息",
                                            true, "我知道了", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.start2Home(context);
                                                    finish();
                                                }
                                            });

                                }
                                break;
                                case 11: {
                                    Preferences.setLogined(context, true);
                                    LUtils.appAlertDialog(
                                            context,
                                            "未成年人不得进入网吧上网\n根据中华人民共和国《互联网上网服务营业场所管理条例》，互联网上网服务营业场所经营单位不得接纳未成年人进入营业场所。"
                                            , true, "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.start2Home(context);
                                                    finish();
                                                }
                                            });
                                }
                                break;
                                case 4: {
                                    startActivity(new Intent(context, IDCardPhotosActivity.class));
                                    finish();
                                }
                                break;
                                case 5: {
                                    // Builds a masked nickname from the first three digits and the
                                    // digits from index 7 on; onClick guarantees at least 11
                                    // characters, so both substrings are in range. Example:
                                    // "13800001234" becomes "138****1234".
                                    String subTel = tel.substring(0, 3);
                                    String telBehind = tel.substring(7, tel.length());
                                    setUserInfoMultPart(subTel + "****" + telBehind, null);
                                }
                                break;
                                // Opens MainActivity and then QrLoginActivity via startJfLogined,
                                // closing the login screen.
                                case 6:
                                    Preferences.setLogined(context, true);
                                    startActivity(new Intent(context, MainActivity.class));
                                    QrLoginActivity.startJfLogined(context);
                                    finish();
                                    break;
                                // Closes the screen without opening any other.
                                case 9:
                                    Preferences.setLogined(context, true);
                                    finish();
                                    break;

                            }
                        } else {
                            YUtils.showToast(context, r.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Transport failures and exceptions from the call land here; the Throwable
                        // is passed straight to the toast helper.
                        YUtils.showToast(context, t);
                    }
                });
    }


    /**
     * Plain launch: resets isKickOut and delegates with false, so back works again.
     */
    public static void start(Context context) {
        isKickOut = false;
        start(context,false);
    }
    public static void startKickOut(Context context) {
        start(context,true);
    }
    /**
     * Delegates to the two-argument overload with true.
     */
    public static void startSessionOut(Context context) {
       startSessionOut(context,true);
    }

    /**
     * Stores the flag statically and also sends it as the "kickout" extra that onCreate reads
     * back. NEW_TASK allows launching from a non-activity context, and SINGLE_TOP with CLEAR_TOP
     * removes activities above an existing LoginActivity.
     */
    public static void start(Context context,boolean isKickOut) {
        LoginActivity.isKickOut = isKickOut;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("kickout",LoginActivity.isKickOut);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * Mirrors start(Context, boolean) for the "sessionout" extra and the sessionInvalid flag.
     */
    public static void startSessionOut(Context context,boolean sessionInvalid) {
        LoginActivity.sessionInvalid = sessionInvalid;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sessionout",LoginActivity.sessionInvalid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Back is swallowed while isKickOut is true, so after a kick-out the user must log in to
     * leave; the title bar's close icon goes through here too.
     */
    @Override
    public void onBackPressed() {
        if(!isKickOut) {
            super.onBackPressed();
        }
    }

    /**
     * Registers the phone number as the push alias via TagAliasOperatorHelper's set action, using
     * the application context.
     */
    private void setAlias( String alias){
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),0, tagAliasBean);
    }

    /**
     * Uploads the nickname as a multipart text part and, only when headPath names an existing
     * file, that file under the form field "file". Login calls it with a null path, so there only
     * the masked nickname is sent; success opens IDCardPhotosActivity.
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

        Map<String, RequestBody> map = RequestMapUtils.makeCommonRequestBody(context);

        map.put("nickname", RxPartMapUtils.toRequestBodyOfText(name));
        ApiRequestService.getInstance(context).setUserInfo(map, headpart)
                .enqueue(new Callback<JSONObject>() {


                    @Override
                    public void onResponse(Call<JSONObject> call,
                                           Response<JSONObject> response) {
                        Log.v("Upload", "success");
                        // A result that is not a success leaves the user on the login screen with
                        // the server message.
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
                        Log.v("Upload", "false");
                        YUtils.showToast(context, t);
                    }
                });
    }
}
