package com.melnoto.netbar.identification.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnoto.netbar.identification.MainActivity;
import com.melnoto.netbar.identification.QrLoginActivity;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush's intents: a custom message whose extras carry a QR session action ("action",
 * "msg", "orderId") goes to QrLoginActivity, any other one to MainActivity's receiver while the main
 * screen is in front; an opened notification starts TestActivity with the notification's extras.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject json = parse(extras);
            if (json.has("action")) {
                QrLoginActivity.start(context, json.optInt("action"), json.optString("msg"), json.optString("orderId"));
            } else if (MainActivity.isForeground) {
                Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, TestActivity.class);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private static JSONObject parse(String extras) {
        try {
            return new JSONObject(extras);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
