/*
 * Launch screen that requests runtime permissions, shows a splash ad and then routes to
 * MainActivity, forwarding notification or order extras from the intent that started it. The
 * static firstEnter flag splits two paths. The first creation in a process asks for permissions on
 * Android M and later, then continues into autoDirect whether they are granted or not. Later
 * creations and new intents go straight to onIntent. autoDirect fetches the splash ad and runs its
 * routing step once the ad is dismissed or none is available. onIntent checks the stored account
 * and the intent extras to choose what MainActivity receives, and routes that open MainActivity
 * also finish this activity.
 */
package com.melnoto.netbar.identification;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.permission.MPermission;
import com.drarolix.permission.annotation.OnMPermissionDenied;
import com.drarolix.permission.annotation.OnMPermissionGranted;
import com.drarolix.permission.annotation.OnMPermissionNeverAskAgain;
import com.drarolix.util.sys.SysInfoUtil;
import com.melnoto.netbar.identification.model.UpdateVersionInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;

public class WelcomeActivity extends TActivity {

    private static final String TAG = "WelcomeActivity";

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Static, so it survives activity recreation within one process and only returns to true when
     * the process restarts; onCreate clears it on the first entry, before requesting permissions.
     */
    private static boolean firstEnter = true; // 是否第一次进入


    /**
     * Requested together under BASIC_PERMISSION_REQUEST_CODE; the outcome does not change the
     * flow, since both the granted and denied handlers call autoDirect.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };
    private Call<JSONObject> updateCheckCall;
    private UpdateVersionInfo versionInfo;
    private boolean customSplash = true;
    private SplashAD splashAD;
    private TextView mSkipView;
    private FrameLayout mAdLayout;
    private FrameLayout mAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mAdLayout = findViewById(R.id.ad_layout);
        mAdContainer = findViewById(R.id.ad_container);
        mSkipView = findViewById(R.id.ad_skip_tv);
        if (savedInstanceState != null) {
            // On restore, replaces the intent with an empty one so the extras from the original
            // launch are not handled a second time.
            setIntent(new Intent());
        }
        if (!firstEnter) {
            onIntent();
        } else {
            firstEnter = false;
            // Before Android M, permissions are granted at install time, so there is nothing to
            // request and routing starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestBasicPermission();
            } else {
                autoDirect();
            }
        }
    }

    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }


    private void autoDirect() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With both a stored account and a stored password, the extras-driven route in
                // onIntent is used; otherwise MainActivity opens with no extras.
                if (canAutoLogin()) {
                    onIntent();
                } else {
                    MainActivity.start(context);
                    WelcomeActivity.this.finish();
                }
            }
        };
        // customSplash starts as true, so the runnable normally waits for the ad callbacks.
        if (customSplash) {
            fetchSplashAD(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so onIntent reads the extras of the new launch rather
        // than the old one.
        setIntent(intent);
        onIntent();
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Clearing the bundle saves no state, so recreation sees only an empty but non-null
        // savedInstanceState, which onCreate answers by resetting the intent.
        bundle.clear();
    }

    private void onIntent() {
        // With no stored account, MainActivity opens unless SysInfoUtil reports the task's stack
        // as already resumed, in which case nothing happens here.
        if (TextUtils.isEmpty(Preferences.getAccount(context))) {
            if (!SysInfoUtil.stackResumed(this)) {
                MainActivity.start(this);
                finish();
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // A notification launch takes priority and returns early, because
                // parseNotifyIntent already starts MainActivity and finishes.
                if (intent.hasExtra("EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                    return;
                } else if (intent.hasExtra("EXTRA.HAS_UNPAY_ORDER")) {
                    parseNormalIntent(intent);
                }
            }
            if (!firstEnter && (intent == null)) {
                this.finish();
            } else {
                showMainActivity();
            }
        }
    }

    private boolean canAutoLogin() {
        String account = Preferences.getAccount(context);
        String token = Preferences.getPwd(context);
        Log.i(TAG, "get local sdk token exists =" + !TextUtils.isEmpty(token));
        return !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(token);
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<String> messages = (ArrayList<String>) intent.getSerializableExtra("EXTRA.NOTIFY_CONTENT");
        // Only a list of exactly one message is forwarded, as a single String under the same key;
        // a missing list, or one with zero or several messages, opens MainActivity with no extras.
        if (messages == null || messages.size() != 1) {
            showMainActivity(null);
        } else {
            showMainActivity(new Intent().putExtra("EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }


    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {


        MainActivity.start(WelcomeActivity.this, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermission, which calls whichever method below is annotated for
        // this request code and outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        autoDirect();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        autoDirect();
    }

    public static void start(Context context, boolean kickOut) {
        Intent it = new Intent();
        it.putExtra("kickOut", true);
        it.setClass(context, WelcomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task; that
        // instance then receives the intent through onNewIntent instead of onCreate.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.setAction(Intent.ACTION_VIEW);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private void fetchSplashAD(final Runnable runnable) {
        /** 第二个参数传入自定义的 skip View，倒计时数字在 onADTick 中更新
         */
        splashAD = new SplashAD(this, mSkipView, "YOUR_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "onADDismissed");
                runnable.run();
            }

            @Override
            public void onNoAD(AdError adError) {
                runnable.run();
                Log.d(TAG, "onNoAD" + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                Log.d(TAG, "onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d(TAG, "onADTick");
                // Rounds to the nearest whole second: 4,600 ms left gives 4.6, which shows as 5.
                mSkipView.setText(String.format(Locale.getDefault(), "点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                Log.d(TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Reveals the ad layout only once an ad has actually loaded.
                mAdLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "onADLoaded");
            }
        }, 0);
        // fetchAndShowIn both loads the ad and displays it inside mAdContainer.
        splashAD.fetchAndShowIn(mAdContainer);
    }


}
