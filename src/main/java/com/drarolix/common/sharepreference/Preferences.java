/*
 * Every setter goes through set, which turns null into "" and returns true whatever happened, so
 * callers cannot detect a failed write from the result. The typed getters parse the stored string.
 * Ints, timelines and booleans are written with String.valueOf so they parse back.
 */
package com.drarolix.common.sharepreference;

import android.content.Context;

import com.drarolix.util.SharePreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The stored account and settings, all as strings in SharePreferencesUtils' file: an absent string
 * reads "", an absent boolean false, an absent int 0. The avatar is kept as a file in the app's
 * files folder, and iconurl is its path, which an image loader can show. logoutClean clears the account's values and keeps the device's
 * settings (notifications, first start).
 */
public class Preferences {
    /**
     * These are the key names in the shared file; renaming one leaves values stored under the old
     * name unread.
     */
    private static final String UID = "uid";
    private static final String ACCOUNT = "account";
    private static final String PWD = "pwd";
    private static final String REALNAME = "realname";
    private static final String NICKNAME = "nickname";
    private static final String ICONURL = "iconurl";
    private static final String SESSION_ID = "sessionId";
    private static final String KEY = "key";
    private static final String TIMELINE = "timeline";
    private static final String UPDATE_TIMELINE = "updateTimeline";
    private static final String LOGINED = "logined";
    private static final String FIRST_START = "firstStart";
    private static final String NOTIFICATION_NO_MSG = "notificationNoMsg";
    private static final String NOTIFICATION_SOUND = "notificationSound";
    private static final String NOTIFICATION_VIBRATE = "notificationVibrate";

    /**
     * These are exactly the keys logoutClean blanks. FIRST_START and the three notification keys
     * are left out so they survive logout, and a new account key must be added here or it will
     * outlive the logout.
     */
    private static final String[] ACCOUNT_KEYS = {UID, ACCOUNT, PWD, REALNAME, NICKNAME, ICONURL,
            SESSION_ID, KEY, TIMELINE, UPDATE_TIMELINE, LOGINED};

    private static boolean set(Context context, String key, String value) {
        SharePreferencesUtils.setStringValue(context, key, value == null ? "" : value);
        return true;
    }

    private static String get(Context context, String key) {
        return SharePreferencesUtils.getStringValue(context, key);
    }

    /**
     * Only "" counts as unset and reads 0. Any other non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    private static int getInt(Context context, String key) {
        String v = get(context, key);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /**
     * parseBoolean ignores case and gives false for any text but "true", so an unset key reads
     * false.
     */
    private static boolean getBoolean(Context context, String key) {
        return Boolean.parseBoolean(get(context, key));
    }

    public static boolean setUid(Context context, String uid) {
        return set(context, UID, uid);
    }

    public static String getUid(Context context) {
        return get(context, UID);
    }

    public static boolean setAccount(Context context, String account) {
        return set(context, ACCOUNT, account);
    }

    public static String getAccount(Context context) {
        return get(context, ACCOUNT);
    }

    public static String getPwd(Context context) {
        return get(context, PWD);
    }

    public static boolean setRealname(Context context, String realname) {
        return set(context, REALNAME, realname);
    }

    public static String getRealname(Context context) {
        return get(context, REALNAME);
    }

    public static boolean setNickname(Context context, String nickname) {
        return set(context, NICKNAME, nickname);
    }

    public static String getNickname(Context context) {
        return get(context, NICKNAME);
    }

    /**
     * Writes the avatar bytes to a file named by their content (so a changed avatar gets a new path)
     * and stores its path; no bytes store "".
     */
    public static boolean setIconurl(Context context, byte[] icon) {
        // The old avatar file is removed first, so empty bytes or a failed write both end with no
        // avatar file.
        new File(getIconurl(context)).delete();
        if (icon == null || icon.length == 0) {
            return set(context, ICONURL, "");
        }
        // The name is the hex of Arrays.hashCode of the bytes, read as unsigned: a hash of 255
        // gives "icon_ff" and a hash of -1 gives "icon_ffffffff". Equal bytes give the same name.
        File file = new File(context.getFilesDir(), "icon_" + Integer.toHexString(Arrays.hashCode(icon)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(icon);
        } catch (IOException e) {
            // A write error stores "", so no path to an incompletely written file is kept.
            return set(context, ICONURL, "");
        }
        // The absolute path is stored, so it can be opened later without the Context.
        return set(context, ICONURL, file.getAbsolutePath());
    }

    /**
     * The path of the avatar file, "" when none.
     */
    public static String getIconurl(Context context) {
        return get(context, ICONURL);
    }

    public static boolean setSessionId(Context context, String sessionId) {
        return set(context, SESSION_ID, sessionId);
    }

    public static String getSessionId(Context context) {
        return get(context, SESSION_ID);
    }

    public static String getKey(Context context) {
        return get(context, KEY);
    }

    /**
     * The value is stored as decimal text, e.g. 42 becomes "42", and getInt reads it back.
     */
    public static void setTimeline(Context context, int timeline) {
        set(context, TIMELINE, String.valueOf(timeline));
    }

    public static int getTimeline(Context context) {
        return getInt(context, TIMELINE);
    }

    public static void setUpdateTimeline(Context context, int timeline) {
        set(context, UPDATE_TIMELINE, String.valueOf(timeline));
    }

    public static int getUpdateTimeline(Context context) {
        return getInt(context, UPDATE_TIMELINE);
    }

    /**
     * The value is stored as "true" or "false".
     */
    public static void setLogined(Context context, boolean logined) {
        set(context, LOGINED, String.valueOf(logined));
    }

    /**
     * Marks that the guide has been shown.
     */
    public static void setFistStartFlag(Context context) {
        set(context, FIRST_START, "false");
    }

    public static void setNotificationNoMsg(Context context, boolean noMsg) {
        set(context, NOTIFICATION_NO_MSG, String.valueOf(noMsg));
    }

    /**
     * This reads false until setNotificationNoMsg(context, true) has been called; the same holds
     * for sound and vibrate below.
     */
    public static boolean getNotificationNoMsg(Context context) {
        return getBoolean(context, NOTIFICATION_NO_MSG);
    }

    public static void setNotificationSound(Context context, boolean sound) {
        set(context, NOTIFICATION_SOUND, String.valueOf(sound));
    }

    public static boolean getNotificationSound(Context context) {
        return getBoolean(context, NOTIFICATION_SOUND);
    }

    public static void setNotificationVibrate(Context context, boolean vibrate) {
        set(context, NOTIFICATION_VIBRATE, String.valueOf(vibrate));
    }

    public static boolean getNotificationVibrate(Context context) {
        return getBoolean(context, NOTIFICATION_VIBRATE);
    }

    /**
     * Clears the logged-in account's stored values.
     */
    public static void logoutClean(Context context) {
        // logoutClean writes "" rather than removing keys, so afterwards getUid returns "" and
        // getTimeline returns 0. ICONURL is blanked, but the avatar file itself is not deleted
        // here.
        for (String key : ACCOUNT_KEYS) {
            set(context, key, "");
        }
    }
}
