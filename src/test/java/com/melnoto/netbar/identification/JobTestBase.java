package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.util.string.MD5;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs a job as its user does: the server stand-in is up, the main looper idles while answers come. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    @Before
    public void startServer() throws InterruptedException {
        // the app's double-tap guard (LUtils.isFastDoubleClick) keeps the wall-clock time of the
        // last tap across tests: a new test's first tap comes later than that, as a user's would
        Thread.sleep(510);
        CafeServer.start();
    }

    @After
    public void stopServer() {
        // runs what the last tap posted (ButterKnife re-enables its clicks by a post), as a phone would
        shadowOf(Looper.getMainLooper()).idle();
        CafeServer.stop();
    }

    /** A valid adult ID number, and the password every test account has. */
    protected static final String ID_NUMBER = "11010519491231002X";
    protected static final String PASSWORD = "abc123";
    /** Where the app sends its user requests. */
    protected static final String API = "http://app.example:2009/user/";

    /**
     * Sets up, as earlier runs of the app would have, an account on this phone that has done
     * everything login asks for (bound device, nickname, real-name card valid until 2040), and
     * leaves the app logged in with it, as LoginActivity stores a login.
     */
    protected static void loggedIn(String tel) {
        registerAndLogIn(tel);
        call(API + "setUserInfo", sessionForm("nickname", "小明", "NAME", "王小明", "NUM", ID_NUMBER, "PERIOD", "2020.01.01-2040.01.01"));
    }

    /** Registers an account (PASSWORD) for the phone number from this phone and logs it in here, stored as LoginActivity stores a login. */
    protected static void registerAndLogIn(String tel) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(RuntimeEnvironment.getApplication(), false);
        map.put("tel", tel);
        map.put("password", MD5.getStringMD5(PASSWORD));
        register(map);
        HttpResult login = call(API + "login", map);
        Preferences.setUid(RuntimeEnvironment.getApplication(), login.getResult().optString("uid"));
        Preferences.setAccount(RuntimeEnvironment.getApplication(), tel);
        Preferences.setSessionId(RuntimeEnvironment.getApplication(), login.getResult().optString("sessionId"));
    }

    /** Registers the form's tel and password with the SMS code the server sent to that phone, as RegisterActivity does. */
    protected static void register(Map<String, String> form) {
        call(API + "getRegisterSmsCode", form);
        form.put("smsCode", CafeServer.lastSmsCode(form.get("tel")));
        call(API + "register", form);
    }

    /** The common form of this phone's requests with the login's session, and the fields given as name, value, name, value... */
    protected static Map<String, String> sessionForm(String... namesAndValues) {
        Map<String, String> form = RequestMapUtils.makeCommonRequestMap(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return form;
    }

    /** A payment the user made outside the screens: the server's order (API + path, with the fields), confirmed paid by the pay service. */
    protected static void payOnServer(String path, String... namesAndValues) {
        assertTrue(CafeServer.paid(call(API + path, sessionForm(namesAndValues)).getResult().optString("str")));
    }

    /** The user pays the deposit and puts cents into the wallet, both by Alipay outside the screens. */
    protected static void depositAndBalance(int cents) {
        payOnServer("depositAlipay");
        payOnServer("walletAlipayPay", "amount", "" + cents);
    }

    /** A request the phone makes outside any screen; the answer must be a success. */
    protected static HttpResult call(String url, Map<String, String> form) {
        try {
            HttpResult result = new HttpResult(ApiRequestService.getInstance(RuntimeEnvironment.getApplication()).post(url, form).execute().body());
            if (!result.isSuccess()) {
                throw new AssertionError(url + ": " + result.getMessage());
            }
            return result;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper (where the server's answers are handled) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Idles the main looper for that many milliseconds of wall-clock time (answers that may come meanwhile are handled). */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for the next screen the app starts, checks it is the expected one and brings it up. */
    protected static <T extends Activity> T next(Class<T> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on the view with this id under root, half a second after the last (the app's double-tap guard, on the wall clock, drops quicker taps). */
    protected static void tap(View root, int id) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on the screen's view with this id, as tap(View, int). */
    protected static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    /** The text a TextView shows. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The text of the TextView with this id under parent. */
    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The text of the view with this id in the dialog on screen (the last shown that still shows), or null if none shows. */
    protected static String dialogText(int id) {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) top = dialog;
        }
        return top == null ? null : text(top.findViewById(id));
    }

    /** The message of the app's common dialog on screen, or null. */
    protected static String dialogMessage() {
        return dialogText(R.id.dialog_message);
    }

    /** Waits until the app's common dialog on screen says the message. */
    protected static void waitForDialog(String message) {
        waitUntil(() -> message.equals(dialogMessage()));
    }

    /** A finger drags over the view from one height to another (pixels from its top) and lets go. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
