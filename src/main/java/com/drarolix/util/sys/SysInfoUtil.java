package com.drarolix.util.sys;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * The device facts sent with every request.
 */
public class SysInfoUtil {

    /**
     * The installation's id (UUIDS), which the server binds as the account's device.
     */
    public static String getDeviceId(Context context) {
        return UUIDS.buidleID(context).getUUID();
    }

    public static String getPhoneMode() {
        return Build.MODEL;
    }

    public static String getPhoneModelWithManufacturer() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * True when the activity was started on top of a task that already holds other activities.
     */
    public static boolean stackResumed(Context context) {
        return context instanceof Activity && !((Activity) context).isTaskRoot();
    }
}
