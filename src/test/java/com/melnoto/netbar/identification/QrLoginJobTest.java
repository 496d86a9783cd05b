package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.drarolix.zbar.ZbarNewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9, J10, J22: scan a café PC's QR code, log in on it, stay online, check out; the error paths. */
@Config(shadows = QrLoginJobTest.RecordingCamera.class)
public class QrLoginJobTest extends JobTestBase {

    private static final String MEMBER = "13900000001"; // member of B1001
    private static final String NO_DEPOSIT = "13900000002"; // deposit-free
    private static final String PC1 = "00-1A-2B-3C-4D-01", VIP = "00-1A-2B-3C-5E-01";

    /** The camera the scanner opened, so a test can hold a code in front of it. */
    @Implements(Camera.class)
    public static class RecordingCamera extends ShadowCamera {
        static RecordingCamera last;

        @Implementation
        @Override
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            super.setPreviewCallback(cb);
            last = this;
        }
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A finger on the screen puts it in touch mode, where buttons take no focus (and scroll nothing to it). */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void closeScreens() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // QrLoginActivity's timers run on their own threads until the screen is destroyed
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    // ---- the user's hands and eyes ----

    /** Like next(), keeping the screen so it can be destroyed at the end. */
    private <T extends Activity> T open(Class<T> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started[0]).setup();
        opened.add(c);
        return c.get();
    }

    /** The PC's screen shown to the scanner's camera: the QR code in the Y plane of a 640x480 NV21 frame. */
    private static void show(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean black = x >= 120 && x < 520 && y >= 40 && y < 440 && m.get(x - 120, y - 40);
                f[y * 640 + x] = black ? 0 : (byte) 255;
            }
        }
        RecordingCamera.last.invokePreviewCallback(f);
    }

    private QrLoginActivity scan(Activity from, int id, String code) throws Exception {
        tap(from, id);
        ZbarNewActivity scanner = open(ZbarNewActivity.class);
        show(code);
        QrLoginActivity qr = open(QrLoginActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
        return qr;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void pressDialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
    }

    /** The hours and minutes popup: turn the wheels and press 确定. */
    private static void pickTime(int hours, int minutes) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup root = (ViewGroup) popup.getContentView();
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hours);
        ((NumberPicker) wheels.getChildAt(2)).setValue(minutes);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
    }

    private static String pcCode(String bar, String mac, String flag) {
        return CafeServer.mintQr(bar, mac, flag);
    }

    // ---- the jobs ----

    @Test
    public void memberScansConfirmsStaysOnlineAndChecksOut() throws Exception {
        loggedIn(MEMBER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QrLoginActivity qr = scan(main, R.id.scan_layout, pcCode("B1001", PC1, "jfsys"));

        // the confirm page: the café, the PC, the price; a member is told the bar's card pays
        waitForDialog("您是该网吧会员\n将使用会员卡内余额结算");
        assertEquals("扫码登录确认", text(qr, R.id.tv_title_middle));
        assertEquals("星河网咖", text(qr, R.id.barname_tv));
        assertEquals("A01", text(qr, R.id.pc_name_tv));
        assertEquals("192.168.1.101", text(qr, R.id.pc_ip_tv));
        assertEquals("5.00元", text(qr, R.id.unitPrice_tv));
        assertEquals("会员上网费率", text(qr, R.id.online_rate_flag_tv));
        pressDialogOk();

        // confirmed without a limit: the online page counts the time up
        tap(qr, R.id.btn_login);
        waitUntil(() -> "上网进行中".equals(text(qr, R.id.tv_title_middle)));
        assertTrue(shown(qr, R.id.btn_check_out));
        assertFalse(shown(qr, R.id.btn_login));
        assertEquals("未设置上网时长", text(qr, R.id.noset_onlinetime_tv));
        assertEquals("5.00元 每小时", text(qr, R.id.feilv_tv));
        String first = text(qr, R.id.online_time_tv);
        assertTrue(first, first.matches("0时0分[0-9]秒"));
        waitUntil(() -> !first.equals(text(qr, R.id.online_time_tv)));
        qr.onBackPressed();
        assertFalse("back does not leave a running session", qr.isFinishing());

        // an hour later a pull brings the café's count
        CafeServer.passTime(3600);
        drag(qr.findViewById(R.id.refresh_view), 20, 420);
        waitUntil(() -> text(qr, R.id.online_time_tv).startsWith("1时0分"));
        String consumed = text(qr, R.id.unitPrice_tv);
        assertTrue(consumed, consumed.matches("5\\.0\\d元")); // 5 元 an hour, seconds rounded up

        // checkout: the new order opens
        tap(qr, R.id.btn_check_out);
        waitForDialog("是否下机结账");
        pressDialogOk();
        ConsumeDetailActivity order = open(ConsumeDetailActivity.class);
        assertTrue(qr.isFinishing());
        assertEquals("消费单", text(order, R.id.tv_title_middle));
        waitUntil(() -> text(order, R.id.orderId_tv).startsWith("NO"));
        assertTrue(text(order, R.id.price_tv).matches("5\\.0\\d"));
    }

    @Test
    public void limitReachedChecksOutByItself() throws Exception {
        String tel = "13800000101";
        loggedIn(tel);
        depositAndBalance(500); // 5 元: one hour at B1001
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.person_layout);
        QrLoginActivity qr = scan(main, R.id.qrlogin_iv, pcCode("B1001", PC1, "jfsys"));
        waitUntil(() -> "5.00元".equals(text(qr, R.id.unitPrice_tv)));

        // more than the balance pays for is set back to the most it pays for
        click(qr, R.id.cb_set);
        tap(qr, R.id.et_hour);
        pickTime(2, 0);
        assertEquals("02", text(qr, R.id.et_hour));
        tap(qr, R.id.btn_login);
        assertEquals("请设置上网时长超过最大上网时长", ShadowToast.getTextOfLatestToast());
        assertEquals("01", text(qr, R.id.et_hour));
        assertEquals("00", text(qr, R.id.et_minute));

        // one minute, then check out by itself
        tap(qr, R.id.et_minute);
        pickTime(0, 1);
        assertTrue(((RadioButton) qr.findViewById(R.id.rgb_pay)).isChecked());
        tap(qr, R.id.btn_login);
        waitUntil(() -> "上网进行中".equals(text(qr, R.id.tv_title_middle)));
        assertEquals("自助结账", text(qr, R.id.timeoutOperate_tv));
        assertTrue(shown(qr, R.id.timer_ll));

        CafeServer.passTime(60);
        drag(qr.findViewById(R.id.refresh_view), 20, 420);
        ConsumeDetailActivity order = open(ConsumeDetailActivity.class);
        assertEquals("已过提醒时间", text(qr, R.id.noset_onlinetime_tv));
        assertTrue(qr.isFinishing());
        waitUntil(() -> text(order, R.id.orderId_tv).startsWith("NO"));
        int balance = CafeServer.user(tel).getIntValue("balance");
        assertTrue(balance <= 500 - 9); // a minute and more at 5 元/h, rounded up to the fen
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", (500 - balance) / 100.0), text(order, R.id.price_tv)); // paid from the wallet
    }

    @Test
    public void loginWhileOnlineReopensTheSessionAndRemindsOnce() throws Exception {
        loggedIn(MEMBER);
        // earlier, on this phone, the user logged in at A01 with a 1-minute reminder
        Map<String, String> form = sessionForm();
        form.putAll(JSON.parseObject(pcCode("B1001", PC1, "jfsys"), Map.class));
        form.put("setOnlineTime", "60");
        form.put("timeoutOperate", "1");
        form.put("member", "1");
        form.put("type", "no");
        call("http://app.example:2009/user/confirmLogin", form);
        CafeServer.passTime(125);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tel_et, MEMBER);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.btn_login);
        QrLoginActivity qr = open(QrLoginActivity.class); // started last, on top of the main screen
        open(MainActivity.class);
        waitForDialog("您设定的提醒时间已到");
        assertEquals("上网进行中", text(qr, R.id.tv_title_middle));
        assertEquals("星河网咖", text(qr, R.id.barname_tv));
        assertTrue(text(qr, R.id.online_time_tv).startsWith("0时2分"));
        assertEquals("提醒", text(qr, R.id.timeoutOperate_tv));
        assertEquals("已过提醒时间", text(qr, R.id.noset_onlinetime_tv));
        pressDialogOk();

        // a reminder only: still online, and it does not come again on a refresh
        CafeServer.passTime(60);
        drag(qr.findViewById(R.id.refresh_view), 20, 420);
        waitUntil(() -> text(qr, R.id.online_time_tv).startsWith("0时3分"));
        assertEquals(null, dialogMessage());
        assertFalse(qr.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void specialOfferDeclinedLogsInAtTheNormalRate() throws Exception {
        loggedIn(NO_DEPOSIT);
        payOnServer("walletAlipayPay", "amount", "1000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.scan_iv) != null);
        QrLoginActivity qr = scan(main, R.id.scan_iv, pcCode("B1002", VIP, "jfsys"));

        waitUntil(() -> "发现包时专场".equals(text(qr, R.id.tv_title_middle)));
        assertEquals("包时专场区", text(qr, R.id.zcqx_tv));
        assertEquals("15.00元", text(qr, R.id.unitPrice_tv));
        assertTrue(shown(qr, R.id.zhuanchang_btns_ll));
        assertFalse(shown(qr, R.id.btn_login));

        tap(qr, R.id.btn_notgo_zhuanchang);
        waitUntil(() -> "扫码登录确认".equals(text(qr, R.id.tv_title_middle)));
        assertEquals("8.00元", text(qr, R.id.unitPrice_tv));
        assertEquals("极速电竞馆", text(qr, R.id.barname_tv));
        assertFalse(shown(qr, R.id.zhuanchang_ll));
        assertTrue(shown(qr, R.id.btn_login));

        tap(qr, R.id.btn_login);
        waitUntil(() -> "上网进行中".equals(text(qr, R.id.tv_title_middle)));
        assertEquals("8.00元 每小时", text(qr, R.id.feilv_tv));
    }

    @Test
    public void invalidCancelledAndUsedCodesAreRefused() throws Exception {
        loggedIn("13800000103");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.scan_layout);
        ZbarNewActivity scanner = open(ZbarNewActivity.class);
        show("http://example.com/not-a-cafe");
        waitForToast("无效二维码请重新扫码");
        assertFalse(scanner.isFinishing());

        // an identity check-in: the user cancels it, the PC's code is then void
        String code = pcCode("B1001", PC1, "jgsys");
        show(code);
        QrLoginActivity qr = open(QrLoginActivity.class);
        assertEquals("扫码认证确认", text(qr, R.id.tv_title_middle));
        assertTrue(shown(qr, R.id.jg_ll));
        tap(qr, R.id.tv_title_right);
        waitForToast("已取消登录");
        assertTrue(qr.isFinishing());

        QrLoginActivity again = scan(main, R.id.scan_layout, code);
        waitForDialog("二维码失效请重新扫码");
        pressDialogOk();
        assertTrue(again.isFinishing());
    }

    @Test
    public void depositThenBalanceAreAskedFor() throws Exception {
        String tel = "13800000104";
        loggedIn(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QrLoginActivity qr = scan(main, R.id.scan_layout, pcCode("B1001", PC1, "jfsys"));
        waitUntil(() -> "星河网咖".equals(text(qr, R.id.barname_tv)));
        tap(qr, R.id.btn_login);

        AlertInfoActivity alert = open(AlertInfoActivity.class);
        assertTrue(qr.isFinishing());
        assertEquals("押金", text(alert, R.id.tv_title_middle));
        assertEquals("您还未支付押金，支付押金后即可扫码上网", text(alert, R.id.alert_tv));
        tap(alert, R.id.btn_ok);
        PayOrderActivity pay = open(PayOrderActivity.class);
        assertTrue(alert.isFinishing());
        assertEquals("支付押金", text(pay, R.id.tv_title_middle));
        assertEquals("20.00 元", text(pay, R.id.tv_pay_price));

        PayTask.setNextResultForTest("9000"); // the user pays in the pay app
        tap(pay, R.id.btn_pay);
        waitForToast("支付押金成功");
        assertTrue(CafeServer.paid(tel));
        assertEquals(2000, CafeServer.user(tel).getIntValue("deposit"));

        // the deposit is paid; the empty wallet is the next thing asked for
        QrLoginActivity second = scan(main, R.id.scan_layout, pcCode("B1001", PC1, "jfsys"));
        waitUntil(() -> "星河网咖".equals(text(second, R.id.barname_tv)));
        tap(second, R.id.btn_login);
        waitForDialog("余额不足，请充值");
        pressDialogOk();
        open(RechargeActivity.class);
        assertTrue(second.isFinishing());
    }
}
