/*
 * Robolectric tests that broadcast JPush intents into the app and check where each one lands. A
 * custom message shows up as a toast on the main screen. A checkout message reaches the running
 * online page and leads to the order detail. An opened notification starts TestActivity. Before
 * pushing, the checkout test drives the café server through the QR login and confirm calls, so
 * that a live session and a real order id exist.
 */
package com.melnoto.netbar.identification;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoto.netbar.identification.jpush.TestActivity;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: JPush's intents reach the main screen, the online page and the notification screen. */
public class PushJobTest extends JobTestBase {

    /** The push service hands JPush's intent to the app's receivers. */
    private static void push(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds the app's package name as a category, so only receivers whose filters list that
        // category match the broadcast.
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        // The broadcast is queued on the main looper; idling it runs the receivers before the test
        // goes on to assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsShownOnTheMainScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "今晚八点电竞赛开赛")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"kind\":\"news\"}"));
        // The receiver joins the message and the raw extras JSON, each followed by a newline.
        waitForToast("message : 今晚八点电竞赛开赛\nextras : {\"kind\":\"news\"}\n");
    }

    @Test
    public void checkoutPushTakesTheOnlinePageToItsOrder() {
        Application app = RuntimeEnvironment.getApplication();
        String tel = "13900000001";
        loggedIn(tel);
        // the user scans PC A01 at bar B1001 and logs in there (a member: no deposit or balance needed)
        Map<String, String> form = RequestMapUtils.makeCommonRequestMap(app, true);
        JSONObject qr = JSON.parseObject(CafeServer.mintQr("B1001", "00-1A-2B-3C-4D-01"));
        // Copies every field of the minted QR JSON into the form, as a scan would send them.
        for (String key : qr.keySet()) form.put(key, qr.getString(key));
        call("http://app.netbar.example:2009/user/L", form);
        // Member with no time limit: setOnlineTime 0 and timeoutOperate 0 leave the session open
        // until checkout.
        form.put("member", "1");
        form.put("type", "no");
        form.put("setOnlineTime", "0");
        form.put("timeoutOperate", "0");
        call("http://app.netbar.example:2009/user/confirmLogin", form);

        // the app opens the online page, as after login status 6
        QrLoginActivity.startJfLogined(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The page is built from the intent that startJfLogined fired, so that it gets that
        // intent's extras.
        ActivityController<QrLoginActivity> page = Robolectric.buildActivity(QrLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TextView title = page.get().findViewById(R.id.tv_title_middle);
        // The title only changes once the session status has been fetched, which happens off the
        // test thread.
        waitUntil(() -> "上网进行中".equals(title.getText().toString()));

        // the café PC ends the session; the server pushes the checkout with its order
        String orderId = call("http://app.netbar.example:2009/user/checkout",
                RequestMapUtils.makeCommonRequestMap(app, true)).getResult().optString("orderID");
        JSONObject extras = new JSONObject();
        // The extras carry the action code, the dialog text and the order id that the detail
        // screen later shows.
        extras.put("action", 102);
        extras.put("msg", "您已在电脑上结账下机");
        extras.put("orderId", orderId);
        push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "结账")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString()));

        // QrLoginActivity is singleTask: the running page gets the push
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QrLoginActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not hand the intent to the live page by itself; newIntent calls
        // onNewIntent on it as singleTask would.
        page.newIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已在电脑上结账下机", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the dialog should finish the online page and start ConsumeDetailActivity.
        dialog.findViewById(R.id.dialog_sure).performClick();

        ConsumeDetailActivity detail = next(ConsumeDetailActivity.class);
        assertTrue(page.get().isFinishing());
        TextView orderTv = detail.findViewById(R.id.orderId_tv);
        // The order id is filled in only after the detail screen loads the order.
        waitUntil(() -> orderId.equals(orderTv.getText().toString()));
        assertEquals("网吧会员卡", ((TextView) detail.findViewById(R.id.pay_type_tv)).getText().toString());
    }

    @Test
    public void openedNotificationShowsItsTitleAndAlert() {
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "星河网咖")
                .putExtra(JPushInterface.EXTRA_ALERT, "周年庆充值送时长"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the screen from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // TestActivity puts a single TextView into its content view, holding the title and the
        // alert separated by two spaces.
        assertEquals("Title : 星河网咖  Content : 周年庆充值送时长", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
