/*
 * Hosts the main screen: a bottom bar whose home and person entries swap fragments in one
 * container and whose scan entry opens a QR scanner. A static instance lets other code force a
 * logout. The logout, kickOut and sessionOut helpers relaunch this activity with a marker extra,
 * and onNewIntent passes that extra to onParseIntent, which routes to login or finishes. A local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, shows pushed messages
 * as toasts.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarolix.application.MyApplication;
import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.util.YUtils;
import com.drarolix.zbar.ZbarNewActivity;
import com.melnoto.netbar.identification.jpush.ExampleUtil;
import com.melnoto.netbar.identification.jpush.LocalBroadcastManager;

public class MainActivity extends TActivity implements View.OnClickListener {

    private FrameLayout mContaner;
    private LinearLayout mHomeLayout,mScanLayout,mPersonLayout;

    private static final String EXTRA_SESSION_OUT = "session_out";
    private static final String EXTRA_KICK_QUIT = "kick_out";
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    private static final String TAB_HOME = "home";
    private static final String TAB_PERSON = "person";
    private static final int REQUEST_QR = 100;
    /**
     * Tag of the tab fragment now shown, or null before the first switch. onClick hides the
     * fragment with this tag before showing the new one, and does nothing when the tapped tab
     * already matches.
     */
    private String mLastTag;

    private static final int TYPE_HOME = 1;

    private static final String KEY_TYPE = "type";
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set in onCreate. The static logout(int) and doFinish helpers reach the activity through it
     * and do nothing while it is null.
     */
    public static MainActivity instance;
    /**
     * True only between this activity's onResume and onPause.
     */
    public static boolean isForeground = false;


    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        context.startActivity(i);
    }

    public static void start2Home(Context context) {
        Intent i = new Intent().putExtra(KEY_TYPE, TYPE_HOME);
        i.setClass(context, MainActivity.class);
        context.startActivity(i);
    }

    /**
     * Copies every extra of data into the launch intent, so the marker extras set by logout,
     * kickOut and sessionOut reach onParseIntent. A null data gives a plain launch.
     */
    public static void start(Context context, Intent data) {
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        if (data != null) {
            i.putExtras(data);
        }
        context.startActivity(i);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this ;
        setContentView(R.layout.activity_main );
        mHomeLayout=(LinearLayout) findViewById(R.id.home_layout);
        mScanLayout=(LinearLayout) findViewById(R.id.scan_layout);
        mPersonLayout=(LinearLayout) findViewById(R.id.person_layout);
        mHomeLayout.setOnClickListener(this);
        mScanLayout.setOnClickListener(this);
        mPersonLayout.setOnClickListener(this);

        // Posting the click defers it until after onCreate returns and the bar is attached. The
        // home tab then opens through the same onClick path that a user tap takes.
        mHomeLayout.post(new Runnable() {
            @Override
            public void run() {
                mHomeLayout.performClick();
            }
        });

        registerMessageReceiver();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_layout:
                if (!TAB_HOME.equals(mLastTag)) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // The previous tab is hidden rather than removed, so its fragment and view
                    // state survive a switch back. On the first switch there is no earlier tab to
                    // hide.
                    Fragment fm = getSupportFragmentManager().findFragmentByTag(mLastTag);
                    if (fm != null) {
                        ft.hide(fm);
                    }
                    fm = getSupportFragmentManager().findFragmentByTag(TAB_HOME);
                    if (fm == null) {
                        // commitAllowingStateLoss stops the transaction from throwing when it runs
                        // after the activity state is saved. That can happen for clicks replayed
                        // from onActivityResult or onNewIntent.
                        ft.add(R.id.container, HomeFragment.newInstance(), TAB_HOME).commitAllowingStateLoss();
                    } else {
                        ft.show(fm).commitAllowingStateLoss();
                    }
                    mPersonLayout.setSelected(false);
                    mHomeLayout.setSelected(true);
                    mLastTag = TAB_HOME;
                }

                break;
            case R.id.person_layout:
                // The person tab needs a stored account. Without one, login opens, and the
                // selected tab and mLastTag stay as they were.
                if (TextUtils.isEmpty(Preferences.getAccount(this))) {
                    LoginActivity.start(this);
                    return;
                }
                if (!TAB_PERSON.equals(mLastTag)) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fm = getSupportFragmentManager().findFragmentByTag(mLastTag);
                    if (fm != null) {
                        ft.hide(fm);
                    }
                    fm = getSupportFragmentManager().findFragmentByTag(TAB_PERSON);
                    if (fm == null) {
                        ft.add(R.id.container, PersonFragment.newInstance(), TAB_PERSON).commitAllowingStateLoss();
                    } else {
                        ft.show(fm).commitAllowingStateLoss();
                    }
                    mPersonLayout.setSelected(true);
                    mHomeLayout.setSelected(false);
                    mLastTag = TAB_PERSON;
                }
                break;
            case R.id.scan_layout:
                openScan();
                break;
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because onParseIntent reads getIntent(); without it the intent
        // that first created the activity would be parsed.
        setIntent(intent);
        onParseIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_QR:
                // A successful scan returns the user to the home tab; a cancelled scan leaves the
                // current tab in place.
                if (Activity.RESULT_OK == resultCode) {
                    mHomeLayout.performClick();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterMessageReceiver();
        super.onDestroy();
    }

    private void onParseIntent() {
        Intent data = getIntent();
        // Only the presence of a marker extra matters, not its value, so logout(context, false)
        // still reaches onLogout. The checks run in this order, so an intent carrying several
        // markers is treated as an app quit. With no marker and no home type, checkVersion runs.
        if (data.hasExtra(EXTRA_APP_QUIT)) {
            onLogout();
        } else if (data.hasExtra(EXTRA_KICK_QUIT)) {
            LoginActivity.startKickOut(this);
            finish();
        } else if (data.hasExtra(EXTRA_SESSION_OUT)) {
            LoginActivity.startSessionOut(this);
            finish();
        } else if (data.getIntExtra(KEY_TYPE, 0) == TYPE_HOME) {
            mHomeLayout.performClick();
        } else {
            checkVersion();
        }
    }

    private void onLogout() {
        LoginActivity.start(this);
        finish();
    }

    /**
     * Maps a reason code: 1 is a kick-out, 18 a session timeout, and any other value a plain
     * logout. For example, type 5 relaunches with APP_QUIT false, which onParseIntent still sends
     * to LoginActivity. The holder is cleaned after the relaunch intent is sent.
     */
    public static void logout(int type) {
        if (instance != null) {
            if (type == 1) {
                MainActivity.kickOut(instance);
            } else if (type == 18) {
                MainActivity.sessionOut(instance);
            } else {
                MainActivity.logout(instance, false);
            }
            MyApplication.getHolder().cleanHolder(instance);
        }
    }

    public static void logout(Context context, boolean quit) {
        Intent data = new Intent();
        data.putExtra(EXTRA_APP_QUIT, quit);
        start(context, data);
    }

    public static void kickOut(Context context) {
        Intent data = new Intent();
        data.putExtra(EXTRA_KICK_QUIT, true);
        start(context, data);
    }

    public static void sessionOut(Context context) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SESSION_OUT, true);
        start(context, data);
    }

    public static void doFinish() {
        // isDestroyed keeps an instance that is already gone from being finished again.
        if (instance != null && !instance.isDestroyed()) {
            instance.finish();
        }
    }
    /**
     * Like the person tab, scanning needs a stored account. The scanner is started for result
     * under REQUEST_QR so that onActivityResult can switch back to home.
     */
    public void openScan() {
        if (TextUtils.isEmpty(Preferences.getAccount(this))) {
            LoginActivity.start(this);
            return;
        }
        ZbarNewActivity.startForResult(this, REQUEST_QR);
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver goes through LocalBroadcastManager, so it only hears broadcasts sent
        // in-process with MESSAGE_RECEIVED_ACTION. Each registration must be matched by
        // unregisterMessageReceiver, which onDestroy calls.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public void unregisterMessageReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private void setCostomMsg(String msg) {
        YUtils.showToast(context, msg);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds text such as "message : hi" plus an "extras : ..." line when extras is
                // non-empty, then shows it as a toast through setCostomMsg.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }
}
