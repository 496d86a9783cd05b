/*
 * Builds the device and login fields that requests share. One form wraps them as multipart text
 * parts and one as plain strings.
 */
package com.melnoto.netbar.identification.requtils;

import android.content.Context;

import com.drarolix.application.MyApplication;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.RxPartMapUtils;
import com.drarolix.util.sys.SysInfoUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestMapUtils {
    /**
     * Always includes uid and sessionId. deviceType comes from getPhoneMode here, unlike
     * makeCommonRequestMap.
     */
    public static Map<String, RequestBody> makeCommonRequestBody(Context ct) {
        if (ct == null)
            ct = MyApplication.getContext();

        // A fresh HashMap is returned, so callers can add their own keys, and a repeated key
        // overwrites the common value.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("uid", RxPartMapUtils.toRequestBodyOfText(Preferences.getUid(ct)));
        map.put("sessionId", RxPartMapUtils.toRequestBodyOfText(Preferences.getSessionId(ct)));
        map.put("deviceId", RxPartMapUtils.toRequestBodyOfText(SysInfoUtil.getDeviceId(ct)));
        map.put("deviceType", RxPartMapUtils.toRequestBodyOfText(SysInfoUtil.getPhoneMode()));
        map.put("deviceOS", RxPartMapUtils.toRequestBodyOfText(SysInfoUtil.getOsInfo()));
        return map;
    }

    public static Map<String, String> makeCommonRequestMap(Context ct, boolean containsSessionAndUid) {
        if (ct == null)
            ct = MyApplication.getContext();

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", SysInfoUtil.getDeviceId(ct));
        // The model here includes the manufacturer, so both maps can send a different deviceType
        // for the same phone.
        map.put("deviceType", SysInfoUtil.getPhoneModelWithManufacturer());
        map.put("deviceOS", SysInfoUtil.getOsInfo());
        // With false, only device fields are sent, for requests made before login.
        if (containsSessionAndUid) {
            map.put("sessionId", Preferences.getSessionId(ct));
            map.put("uid", Preferences.getUid(ct));
        }
        return map;
    }
}
