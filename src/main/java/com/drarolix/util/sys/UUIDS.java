package com.drarolix.util.sys;

import android.content.Context;

import com.drarolix.util.SharePreferencesUtils;

import java.util.UUID;

/**
 * The installation's id: a random UUID made once and kept in SharePreferencesUtils' file
 * (logout does not clear it). SysInfoUtil.getDeviceId sends it as the device id.
 */
public class UUIDS {
    private static final String KEY = "uuid";
    private final Context context;

    private UUIDS(Context context) {
        this.context = context;
    }

    public static UUIDS buidleID(Context context) {
        return new UUIDS(context);
    }

    /**
     * Makes and stores the id if there is none yet.
     */
    public void check() {
        if (SharePreferencesUtils.getStringValue(context, KEY).isEmpty()) {
            SharePreferencesUtils.setStringValue(context, KEY, UUID.randomUUID().toString());
        }
    }

    String getUUID() {
        check();
        return SharePreferencesUtils.getStringValue(context, KEY);
    }
}
