/*
 * Base activity that screens extend for shared UI helpers. It resets the font configuration each
 * time resources are fetched, shows and hides the soft keyboard, and adds or swaps support-library
 * fragments with state-loss-tolerant commits. Before the normal back handling runs, a back press
 * marks both fragment managers as having unsaved state, using reflection. checkVersion queries a
 * version endpoint, and while the activity is still alive a positive reply shows a forced or
 * optional upgrade dialog whose OK button opens the returned URL.
 */
package com.drarolix.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.fragment.TFragment;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.util.YUtils;
import com.drarolix.util.log.LogUtil;
import com.drarolix.util.sys.ReflectionUtil;
import com.melnoto.netbar.identification.model.Version;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TActivity extends FragmentActivity {
    /**
     * Set to this activity in onCreate, so it is null before then; checkVersion and openUrl both
     * depend on it.
     */
    protected Context context;
    /**
     * Static, so one main-looper Handler is shared by every TActivity instance once getHandler has
     * created it.
     */
    private static Handler handler;
    /**
     * Set only in onDestroy and read only on devices below API 17, where Activity.isDestroyed is
     * unavailable.
     */
    private boolean destroyed = false;

    /**
     * 返回按钮
     */
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * 还原系统默认字体大小
     */
    @Override
    public Resources getResources() {
        // A Configuration reset with setToDefaults carries the default font scale, so applying it
        // on every call keeps text sizes from following the user's system font setting.
        Resources res = super.getResources();
        Configuration config= new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics() );
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        LogUtil.ui("activity: " + getClass().getSimpleName() + " onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.ui("activity: " + getClass().getSimpleName() + " onDestroy()");
        destroyed=true;
    }

    @Override
    public void onBackPressed() {
        // Clearing the saved-state mark first lets the fragment back stack pop even after
        // onSaveInstanceState has run, where the support FragmentManager would otherwise throw
        // IllegalStateException.
        invokeFragmentManagerNoteStateNotSaved();
        super.onBackPressed();
    }

    /**
     * 键盘控制
     * @param showOrHide 显示或隐藏
     */
    protected void showKeyboard(boolean showOrHide) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (showOrHide) {
            // showSoftInput needs a target view, so when nothing has focus the keyboard is toggled
            // on with SHOW_FORCED instead.
            if(getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }else{
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs the focused view's window token, so with no focused view nothing is
            // done.
            if(getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 延迟显示键盘
     *
     * @param viewToFocus 聚焦的View
     */
    protected void showKeyboardDelayed(final View viewToFocus) {
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
        }
        // The Handler binds to the calling thread's looper, so this must be called from a looper
        // thread. After 200 ms the keyboard is shown only if the view still holds focus, or
        // unconditionally when no view was passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewToFocus == null || viewToFocus.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    protected boolean isDestroyedCompatible() {
        // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1); older devices fall back to the
        // onDestroy flag or isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed||super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * 通过反射调用FragmentManager的noteStateNotSaved
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        // getFragmentManager exists only from API 11, so on older devices neither manager is
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ReflectionUtil.invokeMethod(getFragmentManager(), "noteStateNotSaved", null);
            ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
        }
    }

    /**
     * 添加碎片
     */
    public TFragment addFragment(TFragment fragment) {
        // Returns the fragment passed in, or the one already occupying its container if there is
        // one.
        List<TFragment> fragments = new ArrayList<TFragment>(1);
        fragments.add(fragment);
        return addFragments(fragments).get(0);
    }

    /**
     * Each target is added only when its container is empty; otherwise the fragment already there
     * is returned at the same index and the target is discarded. For example, targets [F1 for
     * empty A, F2 for B holding X] give [F1, X], with only F1 added. All additions share one
     * transaction, which is committed only when at least one fragment was added.
     */
    public List<TFragment> addFragments(List<TFragment> target) {
        List<TFragment> result = new ArrayList<TFragment>(target.size());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean added = false;
        for (int i = 0; i < target.size(); ++i) {
            TFragment fragment = target.get(i);
            int containerId = fragment.getContainerId();
            TFragment current = (TFragment) fm.findFragmentById(containerId);
            if (current == null) {
                current = fragment;
                ft.add(containerId, current);
                added = true;
            }
            result.add(i, current);
        }
        if (added) {
            try {
                // commitAllowingStateLoss permits the commit even after the activity's state was
                // saved; the change is applied asynchronously.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        return result;
    }

    protected void switchFragmentContent(TFragment targetFragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes every fragment currently in the target's container before adding the
        // target.
        transaction.replace(targetFragment.getContainerId(), targetFragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取主Handler
     */
    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // T is inferred from the caller's assignment, so a mismatched view type fails with
        // ClassCastException at the call site, not here.
        return (T) findViewById(id);
    }

    protected void checkVersion(){
        Map<String,String> map=RequestMapUtils.makeCommonRequestMap(context,false);
        map.put("deviceType", "Android");

        ApiRequestService.getInstance(context).get("http://app.example:2009/user/findVersion",map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result=new HttpResult(response.body());

                // The reply can arrive after the activity has started finishing or has been
                // destroyed, and a dialog shown then would have no live window, so such replies
                // are dropped.
                if(result.isSuccess() && !isFinishing() && !isDestroyedCompatible()){
                    Version version= JSON.parseObject(result.getResultStr(),Version.class);
                    boolean isForceUpgrade = version.isForceUpgrade();
                    // The forced flag takes priority over the optional one; with neither set, no
                    // dialog appears.
                    if (isForceUpgrade||version.isUpgrade()) {
                        showUpgradeDialog(version.getUrl(),isForceUpgrade);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }
    /**
     * The forced dialog cannot be cancelled, and its OK button opens the URL and finishes this
     * activity. The optional dialog's OK button opens the URL and leaves the activity running.
     */
    private void showUpgradeDialog(final String url,boolean isForceUpgrade) {
        if (isForceUpgrade) {
            YUtils.okAlertUncancelable(this, "版本过低必须更新", "升级",
                    new AbstractBaseAlert.OnPressOKButtonListener() {

                        @Override
                        public void onOKButtonPressed() {
                            openUrl(url);
                            finish();
                        }
                    });
        } else {
            YUtils.okAlert(this, "有新版本可供更新", "升级",
                    new AbstractBaseAlert.OnPressOKButtonListener() {

                        @Override
                        public void onOKButtonPressed() {

                            openUrl(url);
                        }
                    });
        }
    }

    /**
     * ACTION_VIEW with the parsed URL lets the system choose a handler app; if none exists,
     * startActivity throws ActivityNotFoundException.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void showToast(CharSequence text){
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }
}
