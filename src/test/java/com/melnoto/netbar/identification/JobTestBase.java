package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Sets up, as earlier runs of the app would have, an account on this phone that has done
     * everything login asks for (bound device, nickname, real-name card valid until 2040), and
     * leaves the app logged in with it, as LoginActivity stores a login.
     */
    protected static void loggedIn(String tel) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(RuntimeEnvironment.getApplication(), false);
        map.put("tel", tel);
        map.put("password", MD5.getStringMD5(PASSWORD));
        call("http://app.example:2009/user/register", map);
        HttpResult login = call("http://app.example:2009/user/login", map);
        Preferences.setUid(RuntimeEnvironment.getApplication(), login.getResult().optString("uid"));
        Preferences.setAccount(RuntimeEnvironment.getApplication(), tel);
        Preferences.setSessionId(RuntimeEnvironment.getApplication(), login.getResult().optString("sessionId"));
        map = RequestMapUtils.makeCommonRequestMap(RuntimeEnvironment.getApplication(), true);
        map.put("nickname", "小明");
        map.put("NAME", "王小明");
        map.put("NUM", ID_NUMBER);
        map.put("PERIOD", "2020.01.01-2040.01.01");
        call("http://app.example:2009/user/setUserInfo", map);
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
}
