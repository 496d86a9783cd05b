/*
 * Changes the signed-in user's password. onViewClicked checks the old, new and repeated passwords,
 * then changePWD posts the old and new ones to the change-password endpoint. On success, the main
 * and settings screens and this one are finished and the login screen is opened; on an error reply
 * or a failed call, only a toast is shown.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePwdActivity extends TActivity {

        ClearableEditTextWithIcon oldpwdEt;
        ClearableEditTextWithIcon passwordEt;
        ClearableEditTextWithIcon repasswordEt;


    /* 页面标题 */
    private TitleBuilder titleBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        //注册view
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText("修改密码");

    }


    /* 结束 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public void changePWD(String oldPwd, String newPwd) {
        // Both passwords are passed through MD5.getStringMD5 before they are added next to the
        // common request fields; the repeated password is not sent.
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("oldPwd", MD5.getStringMD5(oldPwd));
        map.put("newPwd", MD5.getStringMD5(newPwd));

        ApiRequestService.getInstance(context).post("http://app.example:2009/user/changPassword", map).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    YUtils.showToast(context, "修改成功");
                    MainActivity.doFinish();
                    SettingActivity.doFinish();
                    // The login screen opens without any extra here, unlike after an account
                    // change, which passes the new number.
                    finish();
                    startActivity(new Intent(context, LoginActivity.class));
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
     * The checks run in order and stop at the first failure with a toast: the old password must be
     * non-empty, the new one at least six characters, and the repeat equal to the new one. For
     * example, old "a" with new "12345" fails at the second check. The old password has no length
     * rule beyond being non-empty.
     */
    public void onViewClicked() {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        if (oldpwdEt.getText().toString().length() == 0) {
            LUtils.sToast(context, "请输入原始密码");
            return;
        }
        if (passwordEt.getText().toString().length() < 6) {
            LUtils.sToast(context, "请按要求输入密码");
            return;
        }
        if (!repasswordEt.getText().toString().equals(passwordEt.getText().toString())) {
            LUtils.sToast(context, "两次密码不一致");
            return;
        }
        changePWD(oldpwdEt.getText().toString(), passwordEt.getText().toString());
    }
}
