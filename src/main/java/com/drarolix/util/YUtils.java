package com.drarolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.common.dialog.OkAlertDialog;
import com.drarolix.common.dialog.OkCancelAlertDialog;
import com.drarolix.lfutils.LUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Toasts, dialogs and small formatting helpers of the screens.
 */
public class YUtils {

    /**
     * Shows the message; a null context or a null or empty message shows nothing.
     */
    public static void showToast(Context context, String msg) {
        LUtils.sToast(context, msg);
    }

    public static void showToast(Context context, Throwable t) {
        LUtils.sToast(context, t);
    }

    /**
     * True for a second click within 500 ms (shares LUtils' timer).
     */
    public static boolean isFastDoubleClick() {
        return LUtils.isFastDoubleClick();
    }

    /**
     * The value with exactly {@code decimals} decimals, rounded half up, with a '.' point:
     * 12.5 and 2 give "12.50".
     */
    public static String formatFloatVal(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A one-button message; the back key also closes it.
     */
    public static void okAlert(Context context, String msg, String okText,
                               AbstractBaseAlert.OnPressOKButtonListener listener) {
        new OkAlertDialog(context, msg, okText, listener) {
            @Override
            public void show() {
                super.show();
                dialog.setCancelable(true);
            }
        }.show();
    }

    /**
     * A one-button message that only its button closes.
     */
    public static void okAlertUncancelable(Context context, String msg, String okText,
                                           AbstractBaseAlert.OnPressOKButtonListener listener) {
        new OkAlertDialog(context, msg, okText, listener).show();
    }

    /**
     * A message with the button okText and "取消".
     */
    public static void comfirmAlert(Context context, String msg, String okText,
                                    AbstractBaseAlert.OnPressOKButtonListener listener) {
        new OkCancelAlertDialog(context, msg, okText, listener).show();
    }

    public static void comfirmAlert(Context context, String msg, String okText,
                                    AbstractBaseAlert.OnPressOKButtonListener listener,
                                    AbstractBaseAlert.OnPressCancelButtonListener cancelListener) {
        new OkCancelAlertDialog(context, null, msg, okText, listener, cancelListener).show();
    }

    /**
     * Parses the date with the pattern; a text that does not fit throws IllegalArgumentException.
     */
    public static Date stringDateToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * How long ago the time was, as a "last updated" text.
     */
    public static String getDateAgo(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Opens the dialer with the number.
     */
    public static void dial(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The app's versionName.
     */
    public static String GetVersion(Context context) {
        return LUtils.GetVersion(context);
    }
}
