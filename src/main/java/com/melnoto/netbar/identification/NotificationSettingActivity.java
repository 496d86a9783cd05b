/*
 * Shows a settings screen with three push-notification check boxes: new messages, sound and
 * vibrate. Saved flags are read from Preferences into fields on create, and each box's handler
 * updates those fields, writes them back and adjusts the other boxes. Turning the message box off
 * stops JPush and disables and unchecks the other two boxes. Turning it on resumes JPush and
 * restores them from Preferences. Sound and vibrate clicks also register push notification builder
 * 1 with a sound or vibrate default.
 */
package com.melnoto.netbar.identification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.drarolix.base.TActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.lfutils.TitleBuilder;

public class NotificationSettingActivity extends TActivity {
    private TitleBuilder titleBuilder;

    /**
     * The generated view binder assigns these during ButterKnife.bind, so they are null until
     * onCreate binds them.
     */
    CheckBox cbNewmsg;
    CheckBox cbSound;
    CheckBox cbShock;

    /**
     * noMsg is stored as the inverse of the message box and isSound as the inverse of the sound
     * box, while isVibrate matches the vibrate box.
     */
    private boolean noMsg;
    private boolean isSound;
    private boolean isVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this).setBack().setMiddleTitleText(
                "新消息通知");

        noMsg = Preferences.getNotificationNoMsg(context);
        isSound = Preferences.getNotificationSound(context);
        isVibrate = Preferences.getNotificationVibrate(context);
        // The boxes are set before the listeners below are attached, so these starting states fire
        // no handler.
        cbNewmsg.setChecked(!noMsg);
        cbSound.setChecked(!isSound);
        cbShock.setChecked(isVibrate);

        cbNewmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // 接受推送
                    JPushInterface.resumePush(getApplicationContext());
                    isSound = Preferences.getNotificationSound(context);
                    isVibrate = Preferences.getNotificationVibrate(context);
                    cbSound.setChecked(!isSound);
                    cbShock.setChecked(isVibrate);
                    cbSound.setEnabled(true);
                    cbShock.setEnabled(true);

                } else {
                    // 不接受推送
                    cbSound.setEnabled(false);
                    cbShock.setEnabled(false);
                    JPushInterface.stopPush(getApplicationContext());
                    // The current flags are saved before both boxes are unchecked, so turning
                    // messages back on reads them back from Preferences. setChecked does not fire
                    // the sound and vibrate click listeners.
                    Preferences.setNotificationSound(context, isSound);
                    Preferences.setNotificationVibrate(context, isVibrate);
                    cbSound.setChecked(false);
                    cbShock.setChecked(false);
                }
                //全局开关推送
                Preferences.setNotificationNoMsg(context, !isChecked);
            }
        });

        cbSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(NotificationSettingActivity.this);
                builder.statusBarDrawable = R.mipmap.ic_launcher;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
                // Decided from the value before the toggle: a true isSound (sound box unchecked until
                // this click) gives sound defaults.
                builder.notificationDefaults = isSound ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
                JPushInterface.setPushNotificationBuilder(1, builder);

                // Example: with isSound true, this click registers sound defaults, saves sound as
                // false, and sets isVibrate and the vibrate box to false, while the sound box now
                // shows checked.
                Preferences.setNotificationSound(context, !isSound);
                isSound = !isSound;
                isVibrate = isSound;
                Preferences.setNotificationVibrate(context, isVibrate);
                cbShock.setChecked(isVibrate);

            }
        });
        cbShock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(NotificationSettingActivity.this);
                builder.statusBarDrawable = R.mipmap.ic_launcher;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
                // This mirrors the sound handler: isVibrate before the toggle picks the default,
                // then both flags take the new vibrate value and the sound box is set to its
                // inverse.
                builder.notificationDefaults = isVibrate ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
                JPushInterface.setPushNotificationBuilder(1, builder);

                Preferences.setNotificationVibrate(context, !isVibrate);
                isVibrate = !isVibrate;
                isSound = isVibrate;
                Preferences.setNotificationSound(context, isSound);
                cbSound.setChecked(!isSound);
            }
        });

    }


    /**
     * Starts this screen with an explicit intent and no extras, because all state comes from
     * Preferences in onCreate.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, NotificationSettingActivity.class));
    }

    /**
     * These lifecycle overrides only delegate to TActivity, and nothing is saved here because each
     * handler writes Preferences at once.
     */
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
}
