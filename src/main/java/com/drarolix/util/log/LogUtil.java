package com.drarolix.util.log;

import android.util.Log;

/**
 * Log of the screens' lifecycle.
 */
public class LogUtil {
    public static void ui(String msg) {
        Log.i("ui", msg);
    }
}
