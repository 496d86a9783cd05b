/*
 * Robolectric tests of the Person tab and the screens it leads to: user info, first-login setup,
 * settings, notifications, about, password and account change, logout, kick-out and session
 * expiry. Most tests log an account in through the JobTestBase helpers, shape its server state
 * directly with call, then tap through the screens. started checks the class of the next started
 * intent without building that screen, and next, from the base class, builds it as well, so a test
 * builds only the screens it must act on. pickHead writes a padded PNG into the Pictures folder
 * and runs the photo picker to hand it back, and personTab waits until the tab shows the nickname
 * loggedIn stored.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.util.string.MD5;
import com.drarolix.zbar.ZbarNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import me.iwf.photopicker.PhotoPickerActivity;
import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the Person tab, user info, settings, password, account, logout, kick-out and session expiry. */
public class PersonJobTest extends JobTestBase {

    /**
     * The base64 picture pickHead decodes and pads to make each head file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOw6ntGEmIY1TCqYfhqAADtj64Qaqf9+AAAAABJRU5ErkJggg==";

    @Test
    public void personTabShowsTheAccountAndEachRowOpensItsScreen() {
        String tel = "13922200001";
        loggedIn(tel);
        // An amount of 1234 cents, which the tab shows as 12.34.
        Map<String, String> form = sessionForm("amount", "1234");
        // The pay confirmation's answer is not asserted here, unlike payOnServer.
        CafeServer.paid(call(API + "walletAlipayPay", form).getResult().optString("str"));
        // The same form, amount field still in it, is reused with the coupon key added.
        form.put("couponKey", "CAFE5YUAN");
        call(API + "getCoupon", form);

        Fragment person = personTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        View v = person.getView();
        // 1234 cents shown in yuan with two decimals.
        assertEquals("12.34元", text(v, R.id.balance_tv));
        assertEquals("1张", text(v, R.id.coupon_tv));
        assertEquals("0", text(v, R.id.integral_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.jifei_ll).getVisibility());
        // The card stored by loggedIn is valid until 2040, so no dialog shows.
        assertNull(ShadowDialog.getLatestDialog());

        // Each pair is a view id on the tab and the screen its tap must start.
        Object[][] rows = {{R.id.head_riv, UserInfoActivity.class}, {R.id.qrlogin_iv, ZbarNewActivity.class},
                {R.id.my_wallet_ll, MyWalletActivity.class}, {R.id.my_points_ll, MyPointsActivity.class},
                {R.id.my_coupons_ll, MyCouponsActivity.class}, {R.id.consume_history_ll, MyConsumeHistoryActivity.class},
                {R.id.pay_type_ll, UnPwdPayIndexActivity.class}, {R.id.ocr_ll, com.baidu.ocr.demo.MainActivity.class},
                {R.id.tv_title_right, SettingActivity.class}, {R.id.help_ll, AppWebViewActivity.class}};
        for (Object[] row : rows) {
            // tap waits half a second before each click, so the app's double-tap guard lets every
            // row through.
            tap(v, (Integer) row[0]);
            // Only the started intent is checked and consumed; the screen itself is not built.
            Intent started = started((Class<?>) row[1]);
            if (row[1] == AppWebViewActivity.class) {
                // The help row opens the web page screen with the help page's url.
                assertEquals("http://app.netbar.example:2009/help.html", started.getStringExtra("url"));
            }
        }
    }

    @Test
    public void anExpiredCardShowsItsDialogOnThePersonTab() {
        String tel = "13922200002";
        loggedIn(tel);
        // The card period is set to one that ended in 2020.
        call(API + "setUserInfo", sessionForm("NAME", "王小明", "NUM", ID_NUMBER, "PERIOD", "2000.01.01-2020.01.01"));

        personTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The expiry dialog shows once the tab's answer is in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("身份证有效期过期\n请使用有效二代身份证重新拍摄", text(dialog.findViewById(R.id.alert_tv)));
        // Its button leads to the update page.
        dialog.findViewById(R.id.btn_ok).performClick();
        started(UpdateIDcardActivity.class);
    }

    @Test
    public void userInfoSavesANewHeadNicknameAndPhrase() throws Exception {
        String tel = "13922200003";
        loggedIn(tel);
        Fragment person = personTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The head picture opens user info.
        tap(person.getView(), R.id.head_riv);
        UserInfoActivity info = next(UserInfoActivity.class);
        // The nickname field starts with the name loggedIn stored.
        assertEquals("小明", text(info.findViewById(R.id.nickName_et)));

        // A first pick, then a second replaces it.
        pickHead(info, 0);
        // Only the second file's bytes are returned, so the check below proves the last pick is
        // the one saved.
        byte[] head = pickHead(info, 1); // the user changes their mind
        type(info, R.id.nickName_et, "阿明");
        type(info, R.id.userPhrase_et, "今晚开黑");
        // The title bar's right text saves.
        tap(info, R.id.tv_title_right);
        waitForToast("设置成功");
        JSONObject user = CafeServer.user(tel);
        assertEquals("阿明", user.getString("uname"));
        assertEquals("今晚开黑", user.getString("userPhrase"));
        // The server stores the base64 of the picked file's exact bytes.
        assertEquals(Base64.getEncoder().encodeToString(head), user.getString("userPhoto"));
    }

    @Test
    public void firstLoginSetsHeadAndNicknameThenAsksForTheCard() throws Exception {
        String tel = "13922200004";
        // A plain form with another device id, so the account is registered and logged in from
        // another phone.
        Map<String, String> other = new HashMap<>();
        other.put("deviceId", "another-phone");
        other.put("tel", tel);
        other.put("password", MD5.getStringMD5(PASSWORD));
        register(other);
        call(API + "login", other);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tel_et, tel);
        type(login, R.id.password_et, PASSWORD);
        // Logging in from this phone, which the account has not used, leads to binding it.
        tap(login, R.id.btn_login);
        BindDeviceInfoActivity bind = next(BindDeviceInfoActivity.class);
        tap(bind, R.id.get_sms_code);
        waitForToast("验证码已发送");
        // The code the server sent for this number is typed in.
        type(bind, R.id.sms_code_et, CafeServer.lastSmsCode(tel));
        tap(bind, R.id.btn_login);
        LoginSetHeadAndNameActivity set = next(LoginSetHeadAndNameActivity.class);

        pickHead(set, 0);
        byte[] head = pickHead(set, 1); // the user changes their mind
        type(set, R.id.nickName_et, "小红");
        // Saving the head and nickname leads on to the card photos.
        tap(set, R.id.btn_next);
        waitForToast("设置成功");
        next(IDCardPhotosActivity.class);
        // The server holds the nickname and the last picked head.
        assertEquals("小红", CafeServer.user(tel).getString("uname"));
        assertEquals(Base64.getEncoder().encodeToString(head), CafeServer.user(tel).getString("userPhoto"));
    }

    @Test
    public void settingsShowTheMaskedAccountAndEachRowOpensItsScreen() {
        loggedIn("13922200005");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View v = setting.getWindow().getDecorView();
        // The account shows with its middle four digits hidden.
        assertEquals("139****0005", text(v, R.id.account_tv));
        // Each pair is a settings row id and the screen its tap must start.
        Object[][] rows = {{R.id.about_ll, SystemAboutActivity.class}, {R.id.notify_setting_ll, NotificationSettingActivity.class},
                {R.id.change_account_ll, ChangeAccountActivity.class}, {R.id.change_pwd_ll, ChangePwdActivity.class},
                {R.id.auth_idcard_status_ll, AuthIDcardStatusActivity.class}, {R.id.mange_dev_ll, BindDeviceStatusActivity.class},
                {R.id.update_idcard_ll, UpdateIDcardActivity.class}, {R.id.law_ll, AppWebViewActivity.class}};
        for (Object[] row : rows) {
            tap(v, (Integer) row[0]);
            Intent started = started((Class<?>) row[1]);
            if (row[1] == AppWebViewActivity.class) {
                // The legal row opens the web page screen with the law page's url.
                assertEquals("http://app.netbar.example:2009/law.html", started.getStringExtra("url"));
            }
        }
    }

    @Test
    public void notificationSettingsTurnPushOffAndOnAndSwapSoundAndVibrate() {
        // No login is needed for this screen.
        NotificationSettingActivity n = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        CheckBox all = n.findViewById(R.id.cb_newmsg), sound = n.findViewById(R.id.cb_sound), shock = n.findViewById(R.id.cb_shock);
        // Defaults: pushes on, sound on, vibrate off.
        assertTrue(all.isChecked() && sound.isChecked() && !shock.isChecked());

        all.performClick();
        // The stored no-message flag is true while pushes are off.
        assertTrue(Preferences.getNotificationNoMsg(n));
        // With pushes off, sound is disabled and both choices are cleared.
        assertFalse(sound.isEnabled() || sound.isChecked() || shock.isChecked());
        all.performClick();
        assertFalse(Preferences.getNotificationNoMsg(n));
        // Turning pushes back on restores sound, not vibrate.
        assertTrue(sound.isEnabled() && sound.isChecked() && !shock.isChecked());

        // sound and vibrate exclude each other, the choice is kept, and pushes come with it
        sound.performClick();
        // Clicking sound off turns vibrate on.
        assertTrue(!sound.isChecked() && shock.isChecked());
        // The push service's builder now alerts by vibration only.
        assertEquals(Notification.DEFAULT_VIBRATE, pushDefaults());
        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // A fresh screen reads the saved choice back.
        assertTrue(!again.<CheckBox>findViewById(R.id.cb_sound).isChecked() && again.<CheckBox>findViewById(R.id.cb_shock).isChecked());
        shock.performClick();
        // Clicking vibrate on the first screen swaps back to sound.
        assertTrue(sound.isChecked() && !shock.isChecked());
        assertEquals(Notification.DEFAULT_SOUND, pushDefaults());
        sound.performClick();
        // Each further click swaps again, and the builder follows each time.
        assertEquals(Notification.DEFAULT_VIBRATE, pushDefaults());
        shock.performClick();
        assertEquals(Notification.DEFAULT_SOUND, pushDefaults());
    }

    /** How the push service's notifications alert now (the defaults of the app's builder 1). */
    @SuppressWarnings("unchecked")
    private static int pushDefaults() {
        try {
            // The field is private and static, so it is read by reflection with get(null).
            Field builders = JPushInterface.class.getDeclaredField("builders");
            builders.setAccessible(true);
            // Builder 1's notificationDefaults is the alert mode the settings screen wrote.
            return ((Map<Integer, BasicPushNotificationBuilder>) builders.get(null)).get(1).notificationDefaults;
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void personTabShowsABalanceSpentToZero() {
        loggedIn("13922200011");
        // A deposit and 100 cents of balance, shown as 1.00.
        depositAndBalance(100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = personTab(main).getView();
        assertEquals("1.00元", text(v, R.id.balance_tv));
        HistoryJobTest.session(800);
        // Leaving and reopening the tab makes it ask the server again.
        tap(main, R.id.home_layout);
        tap(main, R.id.person_layout);
        // The same view v is read, so the tab's fragment keeps its view across the switch.
        waitUntil(() -> "0.00元".equals(text(v, R.id.balance_tv)));
    }

    @Test
    public void helpAnsweredAfterTheScreenIsGoneOpensNothing() throws Exception {
        loggedIn("13922200012");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = personTab(main.get()).getView();
        // The half-second wait is done by hand because tap idles the looper after the click, and
        // here the screen must be gone before any answer is handled.
        Thread.sleep(510);
        v.findViewById(R.id.help_ll).performClick();
        // The screen is paused, stopped and destroyed before the help answer is handled.
        main.pause().stop().destroy();
        idleFor(1000);
        // The late answer starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionDialsOpensPagesAndTheGuide() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.about_ll);
        SystemAboutActivity about = next(SystemAboutActivity.class);
        View v = about.getWindow().getDecorView();
        // The version shown is the package's own version name.
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, text(v, R.id.tv_system_version));
        tap(v, R.id.ll_contact_tel);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact row dials, not calls, the number.
        assertEquals("tel:400-000-0000", dial.getDataString());
        tap(v, R.id.ll_protocol);
        // Only the end of the protocol page's url is checked.
        assertTrue(started(AppWebViewActivity.class).getStringExtra("url").endsWith("/phone_fw_ht.html"));
        tap(v, R.id.ll_guide);
        GuidingActivity guide = next(GuidingActivity.class);

        ViewPager pager = guide.findViewById(R.id.welcome_vp);
        // The guide has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        View login = guide.findViewById(R.id.btn_login);
        // The login button stays hidden until the last page.
        assertEquals(View.GONE, login.getVisibility());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, login.getVisibility());
        tap(guide, R.id.btn_login);
        started(LoginActivity.class);
        // Going to login closes the guide.
        assertTrue(guide.isFinishing());
        tap(v, R.id.iv_close);
        // Closing about also closes the settings screen that opened it.
        assertTrue(about.isFinishing() && setting.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndLeadsToLogin() {
        String tel = "13922200006";
        loggedIn(tel);
        // Main is built so the test can check that the change closes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.change_pwd_ll);
        ChangePwdActivity change = next(ChangePwdActivity.class);
        type(change, R.id.oldpwd_et, "wrong1");
        type(change, R.id.password_et, "new456");
        type(change, R.id.repassword_et, "new456");
        tap(change, R.id.btn_ok);
        waitForToast("原密码错误");
        // The wrong old password leaves the stored hash unchanged; it is lowercased before
        // comparing with MD5.getStringMD5.
        assertEquals(MD5.getStringMD5(PASSWORD), CafeServer.user(tel).getString("pwd").toLowerCase());
        // The screen stays open for another try.
        assertFalse(change.isFinishing());

        // Only the old password is retyped; the new fields keep their text.
        type(change, R.id.oldpwd_et, PASSWORD);
        tap(change, R.id.btn_ok);
        waitForToast("修改成功");
        started(LoginActivity.class);
        // The server now holds the new password's hash.
        assertEquals(MD5.getStringMD5("new456"), CafeServer.user(tel).getString("pwd").toLowerCase());
        // A changed password closes change, settings and main, and leads to login.
        assertTrue(change.isFinishing() && setting.isFinishing() && main.isFinishing());
    }

    @Test
    public void changeAccountChecksTheIdNumberAndMovesToTheNewPhone() {
        String tel = "13922200007", newTel = "13922200017";
        loggedIn(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(personTab(main).getView(), R.id.tv_title_right);
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, R.id.change_account_ll);
        ChangeAccountActivity change = next(ChangeAccountActivity.class);
        // The real name shows with all but its last character masked.
        assertEquals("**明", text(change.findViewById(R.id.realname_et)));
        type(change, R.id.password_et, PASSWORD);
        type(change, R.id.tel_et, newTel);
        tap(change, R.id.get_sms_code);
        waitForToast("验证码已发送");
        type(change, R.id.sms_code_et, CafeServer.lastSmsCode(newTel));

        // A number whose check character is wrong.
        type(change, R.id.idcard_et, "110105194912310021");
        // Earlier toasts are cleared, so the toast read below is this tap's.
        ShadowToast.reset();
        tap(change, R.id.btn_login);
        // Read right after the tap with no wait, so the number is refused before any request.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // The account is still under the old number.
        assertNotNull(CafeServer.user(tel));

        type(change, R.id.idcard_et, ID_NUMBER);
        tap(change, R.id.btn_login);
        waitForToast("账号修改成功，请用新手机号登录");
        LoginActivity login = next(LoginActivity.class);
        // Login opens with the new number filled in.
        assertEquals(newTel, text(login.findViewById(R.id.tel_et)));
        // The server moved the account from the old number to the new one.
        assertNull(CafeServer.user(tel));
        assertNotNull(CafeServer.user(newTel));
        assertTrue(change.isFinishing() && setting.isFinishing() && main.isFinishing());
    }

    @Test
    public void logoutClearsTheAccountAndGoesHome() {
        loggedIn("13922200008");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.btn_exit);
        // Logging out closes settings at once.
        assertTrue(setting.isFinishing());
        Intent home = started(MainActivity.class);
        // Main is started with type 1; the default 0 would mean the extra is missing.
        assertEquals(1, home.getIntExtra("type", 0));
        assertEquals("", Preferences.getAccount(setting));
        // Both the account and the session are cleared to empty strings.
        assertEquals("", Preferences.getSessionId(setting));
    }

    @Test
    public void loginOnAnotherPhoneKicksThisOneOutAndALaterExpiryShowsItsOwnNotice() {
        String tel = "13922200009";
        loggedIn(tel);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, String> other = new HashMap<>();
        other.put("deviceId", "another-phone");
        other.put("tel", tel);
        other.put("password", MD5.getStringMD5(PASSWORD));
        // The server now holds the other phone's login for this account.
        call(API + "login", other);

        // The tab's request with this phone's old session is refused.
        tap(main.get(), R.id.person_layout);
        LoginActivity login = endsAtLogin(main);
        // The kick-out has its own notice.
        assertEquals("您的账号在其他设备登录", dialogMessage());
        // The session was cleared on this phone.
        assertEquals("", Preferences.getSessionId(login));
        login.onBackPressed();
        // After a kick-out, back does not close login.
        assertFalse(login.isFinishing());

        // the user logs in here again; later the server forgets the session
        type(login, R.id.tel_et, tel);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        waitForToast("登录成功");
        // The main screen login started is built from that intent.
        main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        // The server restarts, so the new session is no longer known.
        CafeServer.start();
        tap(main.get(), R.id.person_layout);
        endsAtLogin(main);
        // This time the notice is the expiry one, not the kick-out.
        assertEquals("会话已过期请重新登录", dialogMessage());
    }

    @Test
    public void anExpiredSessionEndsAtLoginWithItsNoticeOnlyOnce() {
        loggedIn("13922200010");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CafeServer.start(); // the server restarts and knows no session

        // The tab's request with the forgotten session is refused.
        tap(main.get(), R.id.person_layout);
        LoginActivity login = endsAtLogin(main);
        assertEquals("会话已过期请重新登录", dialogMessage());
        assertEquals("", Preferences.getSessionId(login));
        login.onBackPressed();
        // After an expiry, back closes login, unlike after a kick-out.
        assertTrue(login.isFinishing());

        // later the user opens the app and taps the Person tab: a plain login screen
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no session the tab leads straight to login.
        tap(again, R.id.person_layout);
        // Dialogs from earlier are dropped, so a dialog here would be the new login's.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup();
        // The expiry notice is not shown a second time.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    /** The user taps the Person tab; its fragment shows once the server's answer is in. */
    private static Fragment personTab(MainActivity main) {
        // The tab's fragment is found by its tag after the tap.
        tap(main, R.id.person_layout);
        Fragment person = main.getSupportFragmentManager().findFragmentByTag("person");
        // The nickname from loggedIn appearing marks the server's answer as handled; an account
        // with another nickname would never pass this wait.
        waitUntil(() -> "小明".equals(text(person.getView(), R.id.user_name_tv)));
        return person;
    }

    /** MainActivity (singleTask) gets the logout intent, then the login screen opens. */
    private static LoginActivity endsAtLogin(ActivityController<MainActivity> main) {
        Intent intent = started(MainActivity.class);
        // The logout intent reaches the running main screen as a new intent, as singleTask routes
        // it.
        main.newIntent(intent);
        // Main closes before login opens.
        assertTrue(main.get().isFinishing());
        return next(LoginActivity.class);
    }

    /** The phone gets its n-th picture (a PNG with n bytes after its end) in its Pictures folder, and the user picks it as the head. */
    private static byte[] pickHead(Activity screen, int n) throws Exception {
        byte[] png = Base64.getDecoder().decode(PNG);
        // copyOf pads with n zero bytes, so each file differs: n 0 leaves the PNG as it is, n 1
        // adds one byte.
        png = Arrays.copyOf(png, png.length + n);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name also carries n, so each call writes a separate picture.
        Files.write(new File(dir, "head" + n + ".png").toPath(), png);
        tap(screen, R.id.head_riv);
        Intent ask = started(PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, ask).setup().get();
        // The picker's content root holds its list as the first child.
        ListView list = (ListView) picker.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // The item at position n, with id n, is clicked.
        list.performItemClick(null, n, n);
        // A pick closes the picker at once.
        assertTrue(picker.isFinishing());
        ShadowActivity s = shadowOf(picker);
        // The picker's result is delivered to the screen that asked.
        shadowOf(screen).receiveResult(ask, s.getResultCode(), s.getResultIntent());
        // The bytes returned are the file's exact contents, padding included.
        return png;
    }

    private static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        // Each call consumes the next started intent, so calls must follow the order the screens
        // start.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
