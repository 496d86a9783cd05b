/*
 * Writes and reads string values in one private preferences file for the app, so a value stored by
 * setStringValue under a key is what getStringValue later returns for that key.
 */
package com.drarolix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences帮助类,读写config文件的例子。
 */

public class SharePreferencesUtils {
	private static final String PREFS_NAME = "ttjd_prefs";
	    // 在Activity或者Service实例化后调用,设置一个字符串键值对
	    public static  void setStringValue(Context context,String key, String value) {
	        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString(key, value);
	        // commit writes the change to disk before it returns, so a read right after this call
	        // sees the new value.
	        editor.commit();
	    }

	    // 根据key获取存储的Value，不存在时返回空字符串。
	    public static  String getStringValue(Context context,String key) {
	        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	        return settings.getString(key, "");
	    }

}
