/*
 * Drives the account screens end to end under Robolectric against the in-process CafeServer. Most
 * tests first seed a user through loggedIn, register or direct API calls, then build a screen and
 * type and tap through the JobTestBase helpers. Each step waits for a toast, dialog or next
 * activity, then checks both the UI and the server's stored user record. Each test uses its own
 * phone number, so accounts created by one case do not collide with another. The private helpers
 * advance the main looper clock second by second, hand a finished screen's result back to its
 * caller, and read the pull-to-refresh list inside R.id.ptr, leaving its header rows out of
 * counts.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.util.string.MD5;
import com.drarolix.util.sys.SysInfoUtil;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, the account jobs: register, log in, forgot password, bind the phone, its device status. */
public class AccountJobTest extends JobTestBase {

    @Test
    public void registerWithSmsCodeReturnsToLoginWithThePhone() {
        // The number is registered only through the screens, so the server holds no user for it
        // until registration succeeds.
        String tel = "13911100001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title bar's right button opens RegisterActivity; next() returns the activity that
        // was started.
        tap(login, R.id.tv_title_right);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.tel_et, tel);
        tap(register, R.id.get_sms_code);
        waitForToast("验证码已发送");
        // The code is read back from the server, because the screen never shows it.
        String code = CafeServer.lastSmsCode(tel);
        // One second after sending, the countdown label reads 119; the remaining 119 seconds bring
        // back the resend label. passTime ticks one second at a time so every countdown step runs.
        passTime(1);
        assertEquals("重发 119'", text(register, R.id.get_sms_code));
        passTime(119);
        assertEquals("重新发送", text(register, R.id.get_sms_code));

        type(register, R.id.sms_code_et, code);
        type(register, R.id.password_et, PASSWORD);
        // The repeat password is deliberately different. The submit button depends only on the
        // agree box, so the mismatch is caught on submit and no user is created.
        type(register, R.id.repassword_et, PASSWORD + "x");
        assertFalse(register.findViewById(R.id.btn_login).isEnabled());
        register.<TextView>findViewById(R.id.agree_cb).performClick();
        assertTrue(register.findViewById(R.id.btn_login).isEnabled());
        tap(register, R.id.btn_login);
        waitForToast("两次密码不一致");
        assertNull(CafeServer.user(tel));

        type(register, R.id.repassword_et, PASSWORD);
        tap(register, R.id.btn_login);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // The server keeps the MD5 digest of the password; both sides are compared in lower case
        // so the hex letter case does not matter.
        assertEquals(MD5.getStringMD5(PASSWORD).toLowerCase(), CafeServer.user(tel).getString("pwd").toLowerCase());
        // Register finished after success; returnTo delivers its result to login, which fills its
        // phone field from it.
        returnTo(login, register);
        assertEquals(tel, text(login, R.id.tel_et));
    }

    @Test
    public void registeringAKnownPhoneSaysItIsRegistered() {
        String tel = "13911100002";
        // After loggedIn the server already knows this number, as the refused code request below
        // shows.
        loggedIn(tel);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.tel_et, tel);
        tap(register, R.id.get_sms_code);
        waitForToast("该手机号码已注册");
        // The button keeps its initial label: no countdown starts when the code request is
        // refused.
        assertEquals("获取验证码", text(register, R.id.get_sms_code));
        type(register, R.id.password_et, PASSWORD);
        type(register, R.id.repassword_et, PASSWORD);
        register.<TextView>findViewById(R.id.agree_cb).performClick();
        // Submitting without an SMS code ends in an alert dialog with the same refusal, and the
        // register screen stays open.
        tap(register, R.id.btn_login);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该手机号码已注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginOfACompleteAccountOpensHome() {
        String tel = "13911100003";
        loggedIn(tel);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone field is prefilled with the number loggedIn used, so only the password is
        // typed.
        assertEquals(tel, text(login, R.id.tel_et));
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        waitForToast("登录成功");
        next(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksPhoneAndPasswordAndRefusesAWrongPassword() {
        String tel = "13911100004";
        loggedIn(tel);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A ten-digit number fails the local phone check, so its toast is already set without
        // waiting.
        type(login, R.id.tel_et, "1391110000");
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tel_et, tel);
        // Five characters fail the local password rule; "abc124" passes it but is not PASSWORD, so
        // the refusal comes back asynchronously, no activity starts and login stays open.
        type(login, R.id.password_et, "abc12");
        tap(login, R.id.btn_login);
        assertEquals("请按要求输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password_et, "abc124");
        tap(login, R.id.btn_login);
        waitForToast("密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginOfAnExpiredCardOrAMinorShowsItsNoticeThenHome() {
        // Each case holds phone, ID number, validity period and the expected start of the notice.
        // The first pairs ID_NUMBER with a period already over. The second builds an ID whose
        // embedded birth date lies ten years before today, with a period still running.
        String[][] cases = {{"13911100005", ID_NUMBER, "2000.01.01-2020.01.01", "身份证有效期过期"},
                {"13911100006", "110105" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012", "2020.01.01-2040.01.01", "未成年人不得进入网吧上网"}};
        for (String[] c : cases) {
            loggedIn(c[0]);
            // The identity fields are written straight through the API with the session form,
            // without going through the card photo screens.
            call(API + "setUserInfo", sessionForm("NAME", "王小明", "NUM", c[1], "PERIOD", c[2]));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.password_et, PASSWORD);
            // The reset ensures the wait below sees only the dialog this login opens, not one left
            // from the previous loop pass.
            ShadowDialog.reset();
            tap(login, R.id.btn_login);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(text(notice.findViewById(R.id.alert_tv)).startsWith(c[3]));
            // Confirming the notice is what lets login go on to MainActivity.
            notice.findViewById(R.id.btn_ok).performClick();
            next(MainActivity.class);
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void loginWithoutNicknameOrCardLeadsToTheCardPhotos() {
        String tel = "13911100007";
        // phone() supplies the app's common request fields; registering with only these plus tel
        // and password leaves the account with no nickname and no card data.
        Map<String, String> form = phone();
        form.put("tel", tel);
        form.put("password", MD5.getStringMD5(PASSWORD));
        register(form);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tel_et, tel);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        // On first login the app sets a nickname itself: the phone with its middle four digits
        // masked. It then opens the card photo screen.
        waitForToast("设置成功");
        next(IDCardPhotosActivity.class);
        assertEquals("139****0007", CafeServer.user(tel).getString("uname"));

        // the nickname is set now, the card is still missing
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second login awaits no nickname toast and goes straight to the card photos, because
        // the card is still missing.
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        next(IDCardPhotosActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneAndReturnsToLogin() {
        String tel = "13911100008";
        loggedIn(tel);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The prefilled phone is cleared, so the number seen after returning can only come from
        // the forget screen's result.
        type(login, R.id.tel_et, "");
        tap(login, R.id.btn_forgetpwd);
        ForgetPWDActivity forget = next(ForgetPWDActivity.class);
        type(forget, R.id.tel_et, tel);
        tap(forget, R.id.get_sms_code);
        waitForToast("验证码已发送");
        type(forget, R.id.sms_code_et, CafeServer.lastSmsCode(tel));
        type(forget, R.id.password_et, "new456");
        type(forget, R.id.repassword_et, "new456");
        tap(forget, R.id.btn_login);
        waitForToast("修改成功");
        returnTo(login, forget);
        assertEquals(tel, text(login, R.id.tel_et));
        type(login, R.id.password_et, "new456");
        tap(login, R.id.btn_login);
        waitForToast("登录成功");
        next(MainActivity.class);
    }

    @Test
    public void loginFromAnotherPhoneBindsItWithACode() {
        String tel = "13911100009";
        // The account is registered and logged in from another deviceId, so the emulated phone is
        // not its bound device. Completing nickname and card data leaves the binding as the only
        // step missing.
        Map<String, String> other = new HashMap<>();
        other.put("deviceId", "another-phone");
        other.put("deviceType", "Other Phone");
        other.put("deviceOS", "Android 9");
        other.put("tel", tel);
        other.put("password", MD5.getStringMD5(PASSWORD));
        register(other);
        HttpResult r = call(API + "login", other);
        // The uid and sessionId from the login response turn the same map into a session form for
        // setUserInfo.
        other.put("uid", r.getResult().optString("uid"));
        other.put("sessionId", r.getResult().optString("sessionId"));
        other.put("nickname", "小明");
        other.put("NAME", "王小明");
        other.put("NUM", ID_NUMBER);
        other.put("PERIOD", "2020.01.01-2040.01.01");
        call(API + "setUserInfo", other);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tel_et, tel);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        // Logging into a complete account from an unbound device opens the bind screen with the
        // phone prefilled, instead of MainActivity.
        BindDeviceInfoActivity bind = next(BindDeviceInfoActivity.class);
        assertEquals(tel, text(bind, R.id.tel_et));
        tap(bind, R.id.get_sms_code);
        waitForToast("验证码已发送");
        type(bind, R.id.sms_code_et, CafeServer.lastSmsCode(tel));
        tap(bind, R.id.btn_login);
        waitForToast("绑定设备成功");
        next(MainActivity.class);
        assertTrue(bind.isFinishing());
        // After binding, the server's device record holds this phone's device id.
        assertEquals(SysInfoUtil.getDeviceId(bind), CafeServer.user(tel).getJSONObject("device").getString("deviceId"));
    }

    @Test
    public void deviceStatusShowsTheBoundPhoneAndItsHistory() {
        String tel = "13911100010";
        loggedIn(tel);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.mange_dev_ll);
        BindDeviceStatusActivity status = next(BindDeviceStatusActivity.class);
        // The expected values are read from the server's record, so the test does not depend on
        // how loggedIn filled them.
        JSONObject device = CafeServer.user(tel).getJSONObject("device");
        // The status loads asynchronously; waiting until the type field matches the server covers
        // that load.
        waitUntil(() -> device.getString("deviceType").equals(text(status, R.id.type_tv)));
        assertEquals(device.getString("deviceOS"), text(status, R.id.os_ver_tv));
        assertEquals(device.getString("createDate"), text(status, R.id.bind_time_tv));
        // The history list loads its only page and toasts that every record is loaded.
        waitForToast("记录已全部加载");
        assertEquals(1, rows(status));
        // The row shows the device type after a fixed label prefix.
        assertEquals("设备类型：" + device.getString("deviceType"), text(row(status), R.id.type_tv));

        // the phone is bound again (a new code), then the user pulls the list down
        Map<String, String> form = sessionForm("tel", tel);
        // Requesting a fresh code and binding again with it adds a second history record on the
        // server. The toast reset makes the later waits see only new toasts.
        call("http://app.server.example:2009/user/getPasswordSmsCode", form);
        form.put("smsCode", CafeServer.lastSmsCode(tel));
        call("http://app.server.example:2009/user/bindDeviceInfo", form);
        ShadowToast.reset();
        // Dragging from y 400 down to 800 is a pull-down, which reloads the list from its first
        // page.
        drag(status.findViewById(R.id.ptr), 400, 800);
        waitUntil(() -> rows(status) == 2);
        // pulling up asks for the next page, which is empty
        drag(status.findViewById(R.id.ptr), 400, 0);
        waitForToast("记录已全部加载");
        assertEquals(2, rows(status));
    }

    // ---- helpers ----

    private static Map<String, String> phone() {
        // The app's common request map for the test application, built with the second argument
        // false.
        return RequestMapUtils.makeCommonRequestMap(RuntimeEnvironment.getApplication(), false);
    }

    /** Lets the seconds pass one by one on the main looper. */
    private static void passTime(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The screen started for a result has finished: its result reaches the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // The finished screen's result code and result intent are delivered to caller, matched by
        // the finished screen's own starting intent.
        ShadowActivity s = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** The history rows the list shows. */
    private static int rows(Activity a) {
        // The ptr view's first child is the ListView. The adapter count includes header views, so
        // they are subtracted.
        ListView list = (ListView) a.<ViewGroup>findViewById(R.id.ptr).getChildAt(0);
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static View row(Activity a) {
        // getChildAt takes an index among the visible children, so the first data position (just
        // after the headers) is shifted by the first visible position. With one header and the top
        // row visible, that gives child 1.
        ListView list = (ListView) a.<ViewGroup>findViewById(R.id.ptr).getChildAt(0);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
