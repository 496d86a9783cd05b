package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.drarolix.activity.AppWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, deposit and payments (jobs J13, J14): the wallet, recharging, the deposit, paying orders. */
public class WalletJobTest extends JobTestBase {

    @Test
    public void walletShowsBalanceDepositAndDetailsAndRefreshesOnPull() {
        loggedIn("13910000001");
        // Server amounts are in hundredths: 500 shows on screen as "5.00" and 300 as "3.00".
        payOnServer("walletAlipayPay", "amount", "500");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        View list = wallet.findViewById(R.id.ptr);
        // The list's texts are joined with no separators, so the regex can match a recharge row
        // whose text ends in "+5.00".
        waitUntil(() -> "5.00".equals(text(wallet, R.id.my_yu_e_tv)) && "未支付押金".equals(text(wallet, R.id.yajin_status_tv))
                && texts(list).matches("充值.*\\+5\\.00"));
        waitForToast("记录已全部加载");

        // a payment arrives meanwhile; pulling down reloads the first page, pulling up finds no more
        payOnServer("walletAlipayPay", "amount", "300");
        // Clearing the toasts means the next waitForToast can only pass on a toast raised by the
        // coming refresh.
        ShadowToast.reset();
        // A downward drag from y 20 to 300 pulls to refresh; the first page comes back newest
        // first, so +3.00 now precedes +5.00.
        drag(list, 20, 300);
        waitUntil(() -> texts(list).matches("充值.*\\+3\\.00充值.*\\+5\\.00"));
        waitForToast("记录已全部加载");
        ShadowToast.reset();
        drag(list, 150, 10); // scrolls the list to its end
        // The second upward drag is made at the list's end and asks for another page; there is
        // none, so the same toast appears and the rows stay as they were.
        drag(list, 150, 10);
        waitForToast("记录已全部加载");
        assertTrue(texts(list).matches("充值.*\\+3\\.00充值.*\\+5\\.00"));

        click(wallet, R.id.faq_tv);
        AppWebViewActivity faq = next(AppWebViewActivity.class);
        // The FAQ address is derived from API by swapping its "user/" for the page name.
        assertEquals(API.replace("user/", "wallet_FAQ.html"), shadowOf((WebView) faq.findViewById(R.id.app_webview)).getLastLoadedUrl());

        // back on the wallet without a connection: the old rows go
        CafeServer.offline(true);
        // Replaying pause and resume makes the wallet reload; with the server offline, the earlier
        // rows are cleared and not kept.
        controller.pause().resume();
        // HistoryJobTest's helpers find the list and count its shown rows.
        assertEquals(0, HistoryJobTest.shown(HistoryJobTest.list(wallet)));
    }

    @Test
    public void rechargePaidByAlipayIsCreditedOnceTheProviderConfirms() throws Exception {
        loggedIn("13910000002");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        waitUntil(() -> "0.00".equals(text(wallet, R.id.my_yu_e_tv)));
        // The button with id btn_exit is the one that opens the recharge page.
        click(wallet, R.id.btn_exit);
        RechargeActivity recharge = next(RechargeActivity.class);
        tap(recharge, R.id.recharge_xy_tv);
        AppWebViewActivity terms = next(AppWebViewActivity.class);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.app_webview)).getLastLoadedUrl().endsWith("/recharge_agreement.html"));

        // the two rows of amounts act as one choice
        tap(recharge, R.id.rgb_10);
        // rgb_50 sits in the other row of amounts, yet checking it unchecks rgb_10.
        tap(recharge, R.id.rgb_50);
        assertFalse(((RadioButton) recharge.findViewById(R.id.rgb_10)).isChecked());
        PayTask.setNextResultForTest("9000");
        tap(recharge, R.id.btn_recharge);
        waitUntil(recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The app reports success from the SDK status alone; the server balance stays 0 until the
        // provider confirms.
        assertEquals(0, CafeServer.user("13910000002").getIntValue("balance"));

        // CafeServer.paid stands for the provider's confirmation; after it, resuming the wallet
        // shows the 50 元 chosen above.
        assertTrue(CafeServer.paid("13910000002"));
        controller.pause().resume();
        waitUntil(() -> "50.00".equals(text(wallet, R.id.my_yu_e_tv)));
    }

    @Test
    public void unpaidAnswersLeaveTheWalletAsItWas() throws Exception {
        loggedIn("13910000003");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(recharge, R.id.btn_recharge);
        // With no amount chosen, the toast comes at once and no payment is attempted.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // Alipay answers unpaid: the page stays, nothing is credited when the provider is asked
        tap(recharge, R.id.rgb_30);
        tap(recharge, R.id.btn_recharge);
        waitForToast("充值失败");
        assertFalse(recharge.isFinishing());

        // no WeChat on this phone: the app says so before asking the server
        ShadowToast.reset();
        tap(recharge, R.id.rl_wx);
        tap(recharge, R.id.btn_recharge);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(recharge.findViewById(R.id.btn_recharge).isEnabled());
        assertFalse(recharge.isFinishing());
        assertEquals(0, CafeServer.user("13910000003").getIntValue("balance"));
        // Neither failed attempt left a balance change or a wallet record on the server.
        assertEquals(0, CafeServer.user("13910000003").getJSONArray("wallet").size());
    }

    @Test
    public void depositIsPaidThroughPayOrderAndRefunded() throws Exception {
        String tel = "13910000004";
        loggedIn(tel);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        click(wallet, R.id.scan_yajin_tv);
        // The test reads the intent the wallet started and builds YajinActivity with it, so the
        // screen gets the same extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YajinActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<YajinActivity> controller = Robolectric.buildActivity(YajinActivity.class, opened).setup();
        YajinActivity yajin = controller.get();
        waitUntil(() -> "您未支付押金".equals(text(yajin, R.id.alert_tv)));
        assertEquals("0.00", text(yajin, R.id.my_yu_e_tv));
        assertEquals("支付押金", text(yajin, R.id.btn_action));

        // the amount due comes with the page; asked before it has come, the page says to try again
        waitUntil(() -> {
            click(yajin, R.id.btn_action);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        PayOrderActivity page = next(PayOrderActivity.class);
        // The deposit due is 20.00 元.
        assertEquals("20.00 元", text(page, R.id.tv_pay_price));
        assertEquals("支付押金", text(page, R.id.tv_title_middle));
        // A deposit payment has no order, so the order-id row is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_orderid).getVisibility());

        // The result is not armed, so the stub answers "6001" and the page stays open.
        click(page, R.id.btn_pay); // Alipay answers unpaid
        waitForToast("押金支付失败");
        assertFalse(page.isFinishing());
        PayTask.setNextResultForTest("9000");
        click(page, R.id.btn_pay);
        waitUntil(page::isFinishing);
        assertEquals("支付押金成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CafeServer.paid(tel));

        controller.pause().resume();
        // After the reload the deposit shows as 20.00 and the button turns into a refund.
        waitUntil(() -> "20.00".equals(text(yajin, R.id.my_yu_e_tv)) && "退回押金".equals(text(yajin, R.id.btn_action)));
        click(yajin, R.id.btn_action);
        confirm("押金将原路退回");
        // Once the refund request is answered, a second dialog replaces the confirmation.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && texts(dialogView()).contains("押金退还成功"));
        confirm("押金退还成功");
        assertTrue(yajin.isFinishing());
        // The refund also clears the deposit on the server.
        assertEquals(0, CafeServer.user(tel).getIntValue("deposit"));
    }

    @Test
    public void depositFreeUserIsExempt() {
        // Per the assertions below, this number is a deposit-free user on the server.
        loggedIn("13900000002");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitUntil(() -> "免押金".equals(text(wallet, R.id.yajin_status_tv)));
        YajinActivity yajin = Robolectric.buildActivity(YajinActivity.class).setup().get();
        waitUntil(() -> "您是免押金用户无需支付押金".equals(text(yajin, R.id.alert_tv)));
        assertEquals("返回", text(yajin, R.id.btn_action));
        click(yajin, R.id.btn_action);
        assertTrue(yajin.isFinishing());
        // Leaving the deposit-free page starts no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderIsPaidFromItsDetail() throws Exception {
        String tel = "13910000005";
        String orderID = unpaidOrder(tel);
        MyConsumeHistoryActivity history = Robolectric.buildActivity(MyConsumeHistoryActivity.class).setup().get();
        ListView list = find(history.findViewById(R.id.ptr), ListView.class);
        waitUntil(() -> texts(list).contains("未支付"));
        Thread.sleep(510); // the list, too, ignores a tap within half a second of the last one
        list.performItemClick(list.getChildAt(1), 1, 0);
        ConsumeDetailActivity detail = next(ConsumeDetailActivity.class);
        // The detail loads asynchronously; "付款" appears in the title bar only for an unpaid order.
        waitUntil(() -> "付款".equals(text(detail, R.id.tv_title_right)));
        assertEquals("未付款订单", text(detail, R.id.tv_title_middle));
        assertEquals("待支付", text(detail, R.id.pay_type_tv));
        tap(detail, R.id.tv_title_right);
        PayOrderActivity pay = next(PayOrderActivity.class);
        assertEquals(orderID, text(pay, R.id.tv_orderid));
        // 4.00 元 is the 400 left unpaid by unpaidOrder.
        assertEquals("4.00 元", text(pay, R.id.tv_pay_price));

        click(pay, R.id.rl_wx); // no WeChat on this phone
        click(pay, R.id.btn_pay);
        // The WeChat failure is reported synchronously, before any server call.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rl_zfb);
        PayTask.setNextResultForTest("9000");
        click(pay, R.id.btn_pay);
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment closes the order detail as well as the pay page.
        assertTrue(detail.isFinishing());
        assertTrue(CafeServer.paid(tel));
        // payState turns to 1 once the order is paid.
        assertEquals(1, order(orderID).optInt("payState"));
    }

    @Test
    public void passwordFreePayPagesOpenAndLoad() {
        loggedIn("13910000006");
        UnPwdPayIndexActivity index = Robolectric.buildActivity(UnPwdPayIndexActivity.class).setup().get();
        click(index, R.id.alipay_add_tv);
        Activity alipay = next(UnPwdAlipayActivity.class);
        click(index, R.id.wxpay_add_tv);
        Activity wxpay = next(UnPwdWxpayActivity.class);
        click(index, R.id.faq_tv);
        AppWebViewActivity faq = next(AppWebViewActivity.class);
        // This page address is written out in full and not derived from API.
        assertEquals("http://app.service.example:2009/no_pwd_pay_strategy.html",
                shadowOf((WebView) faq.findViewById(R.id.app_webview)).getLastLoadedUrl());
        assertTrue(alipay.findViewById(R.id.cb_open) != null && wxpay.findViewById(R.id.set_default_btn) != null);
        idleFor(500); // each page asks for the balance; a failure would show as a toast
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's hands and eyes ----

    /** The texts shown under the view, in order, joined. */
    private static String texts(View view) {
        // Only the TextView's own visibility counts: a visible TextView inside a hidden parent
        // still adds its text. Subclasses such as buttons count as text and their children are not
        // walked.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? String.valueOf(((TextView) view).getText()) : "";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in child order, so rows read in on-screen list
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // The search includes the view itself, returns the first match depth-first, and gives null
        // if there is none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V v = find(((ViewGroup) view).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    private static View dialogView() {
        // The decor view holds the whole dialog window, so texts() reads every line of the dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Checks the dialog says the words and presses its OK button. */
    private static void confirm(String words) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check fails if the latest dialog is hidden or lacks the words, before anything is
        // pressed.
        assertTrue(dialog.isShowing() && texts(dialogView()).contains(words));
        dialog.findViewById(R.id.dialog_sure).performClick();
        idleFor(0);
    }

    // ---- what the phone, the café PC and the pay provider do outside the screens ----

    private static org.json.JSONObject order(String orderID) {
        // The result is the order's JSON as the server returns it, with fields such as money and
        // payState.
        return call(API + "consumeHistoryDetail", sessionForm("orderID", orderID)).getResult();
    }

    /** A non-member with deposit and 1 元 logs in at a café PC, plays an hour (5 元) and checks out: 4 元 stay unpaid. */
    private static String unpaidOrder(String tel) {
        loggedIn(tel);
        // 100 here is 1 元, in the same hundredths as the other amounts.
        depositAndBalance(100);
        // The QR minted for bar B1001 and this MAC supplies the fields the café login form needs.
        JSONObject qr = JSONObject.parseObject(CafeServer.mintQr("B1001", "00-1A-2B-3C-4D-01"));
        String[] fields = {"BarID", "ClientIP", "ClientMAC", "QRID", "QRTIME", "Flag"};
        Map<String, String> map = sessionForm("type", "no");
        for (String f : fields) map.put(f, qr.getString(f));
        // Login takes two calls in this order: L, then confirmLogin with the same form.
        call(API + "L", map);
        call(API + "confirmLogin", map);
        // One hour of play costs 5 元 (500); after the 1 元 balance (100) is used, 400 remain
        // unpaid, as asserted below.
        CafeServer.passTime(3600);
        String orderID = call(API + "checkout", sessionForm()).getResult().optString("orderID");
        assertEquals(400, order(orderID).optInt("money"));
        return orderID;
    }
}
