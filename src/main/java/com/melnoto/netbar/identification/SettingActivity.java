/*
 * Settings screen. It shows the stored account with its middle digits masked, opens the settings
 * sub-screens, fetches the legal document URL, and logs out. Logout posts to the server, then
 * re-enables push, deletes the account's push alias, clears stored login data and returns home. A
 * static instance reference lets other code close this screen through doFinish.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.jpush.TagAliasOperatorHelper;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends TActivity {
    /**
     * Holds the most recently created SettingActivity so doFinish can close it from outside.
     * onDestroy clears it only if it still points at the instance being destroyed.
     */
    public static SettingActivity instance;
    TextView accountTv;
    private TitleBuilder titleBuilder;
    private String account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(R.string.setting);
        account = Preferences.getAccount(context);
        if(!TextUtils.isEmpty(account)){
            // The slice length is length minus (length minus 3), which is always 3. For
            // "13812345678" the result is "138" + "****" + "5678", giving "138****5678".
            accountTv.setText(account.substring(0,account.length()-account.substring(3).length())+"****"+account.substring(7));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance, created before this one is destroyed, from losing its
        // reference.
        if (instance == this) instance = null;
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
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public void onClick(View view) {
        if (YUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.about_ll:
                startActivity(new Intent(context, SystemAboutActivity.class));
                break;
            case R.id.notify_setting_ll:
                startActivity(new Intent(context, NotificationSettingActivity.class));
                break;
            // finish() runs right after logout() queues its request. The server reply is handled
            // after this activity has already begun finishing.
            case R.id.btn_exit:
                logout();
                finish();
                break;
            case R.id.change_account_ll:
                startActivity(new Intent(context, ChangeAccountActivity.class));
                break;
            case R.id.change_pwd_ll:
                startActivity(new Intent(context, ChangePwdActivity.class));
                break;
            case R.id.law_ll:
                getUrl("3");
                break;
            case R.id.auth_idcard_status_ll:
                startActivity(new Intent(context, AuthIDcardStatusActivity.class));
                break;
            case R.id.mange_dev_ll:
                startActivity(new Intent(context, BindDeviceStatusActivity.class));
                break;
            case R.id.update_idcard_ll:
                Intent intent = new Intent(SettingActivity.this, UpdateIDcardActivity.class);
                // UpdateIDcardActivity receives a fixed URL in the "url" extra, unlike law_ll,
                // which asks the server for its URL.
                intent.putExtra("url", "http://app.netbar.example:2009/law.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Static entry point that finishes the tracked instance. It does nothing if no instance is
     * tracked or that instance is already destroyed.
     */
    public static void doFinish(){

        if(null != instance && !instance.isDestroyed()) {
            instance.finish();
        }

    }
    /**
     * Only a successful reply clears local state. On an error reply or a network failure a toast
     * is shown, and the stored account and push state stay as they were.
     */
    public void logout() {

        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, false);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/logout", map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    Preferences.setNotificationNoMsg(context, false);
                    JPushInterface.resumePush(getApplicationContext());
                    // The alias is read from Preferences before logoutClean runs, so the delete
                    // request targets the account being logged out.
                    setAlias(Preferences.getAccount(context));
                    Preferences.logoutClean(context);
                    MainActivity.start2Home(context);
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
     * Queues a delete of the given alias through TagAliasOperatorHelper, using sequence number 0.
     */
    private void setAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, tagAliasBean);
    }
    /**
     * Works like the agreement lookup in RegisterActivity, but builds the common map with true
     * instead of false. Network failures are shown as a toast here rather than ignored.
     */
    private void getUrl(String action) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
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

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(context, t);
            }
        });
    }


}
