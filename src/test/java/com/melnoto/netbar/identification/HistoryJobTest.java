/*
 * Checks the consume history, order detail, rating, order breakdown, rate info, coupon and points
 * screens against CafeServer. session creates billed orders: it logs the member in at a PC with a
 * minted QR, advances the server clock and checks out. fromPerson opens a Person tab entry. list,
 * row, items and shown read the pull-to-refresh ListView, whose adapter keeps one header row at
 * position 0, so adapter item i sits at list position i + 1. pull drags the R.id.ptr view, settled
 * waits until its refresh labels hide, and pagesOnAfterALostConnection runs one
 * paging-with-lost-connection scenario that the coupons and points tests share.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoto.netbar.identification.adapter.BindDevicesHistoryListAdapter;
import com.melnoto.netbar.identification.adapter.ConsumeHistoryListAdapter;
import com.melnoto.netbar.identification.adapter.CouponsListAdapter;
import com.melnoto.netbar.identification.adapter.PointsRecordListAdapter;
import com.melnoto.netbar.identification.model.BindDeviceInfo;
import com.melnoto.netbar.identification.model.ConsumeBean;
import com.melnoto.netbar.identification.model.CouponBean;
import com.melnoto.netbar.identification.model.PointsBean;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consume history, an order's detail, rating, breakdown and rate info; coupons; points (J15-J17). */
public class HistoryJobTest extends JobTestBase {

    /**
     * Shared by several tests; other tests use their own numbers so their server accounts stay
     * apart.
     */
    static final String MEMBER = "13900000001";

    /** The logged-in user sits at a PC of B1001 for about the seconds given and checks out; the order id. */
    static String session(int seconds) {
        // The session form is extended with every field of the QR the server mints for these two
        // values.
        Map<String, String> m = sessionForm();
        JSONObject qr = JSON.parseObject(CafeServer.mintQr("B1001", "00-1A-2B-3C-4D-01"));
        for (String k : qr.keySet()) m.put(k, qr.getString(k));
        // L then confirmLogin starts the PC session. Advancing the server clock makes checkout
        // bill that many seconds, and checkout's result carries orderID.
        call(API + "L", m);
        call(API + "confirmLogin", m);
        CafeServer.passTime(seconds);
        return call(API + "checkout", sessionForm()).getResult().optString("orderID");
    }

    /** Logged in, the Person tab, then one of its entries. */
    static <T extends Activity> T fromPerson(int entry, Class<T> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.person_layout);
        // The Person tab's entries appear only after the tab click is handled, so the test waits
        // before tapping one.
        waitUntil(() -> main.findViewById(entry) != null);
        tap(main, entry);
        return next(screen);
    }

    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.ptr)).getChildAt(0);
    }

    /** A text of the row of adapter item i as the list shows it (its header row comes first). */
    static String row(ListView l, int i, int id) {
        // Position i + 1 skips the header. getView builds a fresh row each call, not the row on
        // screen.
        return text(l.getAdapter().getView(i + 1, null, l), id);
    }

    static int items(ListView l) {
        // Minus the one header row.
        return l.getAdapter().getCount() - 1;
    }

    /** The user scrolls the list to its top (or end) and pulls it further down (or up). */
    static void pull(Activity a, boolean down) {
        ListView l = list(a);
        // Selecting the first or last row lets the drag reach the list edge, and idling lays the
        // selection out. The drag runs from 10 px inside one edge to 10 px inside the other: top
        // to bottom pulls down, bottom to top pulls up.
        l.setSelection(down ? 0 : l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.findViewById(R.id.ptr);
        drag(v, down ? 10 : v.getHeight() - 10, down ? v.getHeight() - 10 : 10);
    }

    /** The user taps the row of adapter item i. */
    static void tapRow(ListView l, int i) throws InterruptedException {
        Thread.sleep(600);
        // p is the list position after the header; getChildAt needs the visible index, so the
        // first visible position is subtracted.
        int p = i + 1;
        l.performItemClick(l.getChildAt(p - l.getFirstVisiblePosition()), p, l.getItemIdAtPosition(p));
    }

    /** Waits until the refresh a pull started has ended: the pull's label above or below the list is gone. */
    static void settled(Activity a) {
        ListView l = list(a);
        // The header label is the first child of the adapter's header view, and the footer label
        // is the ptr view's second child. The refresh counts as ended only when both are GONE.
        View header = ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0);
        View footer = ((ViewGroup) a.findViewById(R.id.ptr)).getChildAt(1);
        waitUntil(() -> header.getVisibility() == View.GONE && footer.getVisibility() == View.GONE);
    }

    /** The rows the list itself counts as shown (its header row left out). */
    static int shown(ListView l) {
        // Idling first lets a pending data change reach the list before counting; getCount
        // includes the header, hence minus 1.
        shadowOf(Looper.getMainLooper()).idle();
        return l.getCount() - 1;
    }

    /**
     * Ten of eleven records shown: a pull-up without a connection loads nothing and the next pull-up
     * the eleventh record; a pull-down without a connection leaves the list empty.
     */
    static void pagesOnAfterALostConnection(Activity a) {
        // Trace: ten of eleven are loaded; an offline pull-up ends with no new rows; back online,
        // a pull-up loads the eleventh; an offline pull-down leaves zero rows shown.
        ListView l = list(a);
        waitUntil(() -> items(l) == 10);
        CafeServer.offline(true);
        pull(a, false);
        settled(a);
        CafeServer.offline(false);
        pull(a, false);
        waitUntil(() -> items(l) == 11);
        CafeServer.offline(true);
        pull(a, true);
        settled(a);
        assertEquals(0, shown(l));
    }

    @Test
    public void historyPagesPullToRefreshAndOpensAnOrder() throws Exception {
        loggedIn(MEMBER);
        String[] ids = new String[11];
        // Eleven ten-minute sessions, one more than the ten-row first page.
        for (int i = 0; i < 11; i++) ids[i] = session(600);
        MyConsumeHistoryActivity h = fromPerson(R.id.consume_history_ll, MyConsumeHistoryActivity.class);
        ListView l = list(h);
        waitUntil(() -> items(l) == 10);
        assertEquals("星河网咖", row(l, 0, R.id.tv_title));
        assertEquals("滨江路88号2楼", row(l, 0, R.id.tv_address));
        assertEquals("已支付", row(l, 0, R.id.tv_status));

        // The reset makes the all-loaded toast checked below come from this pull.
        ShadowToast.reset();
        pull(h, false);
        waitUntil(() -> items(l) == 11);
        assertEquals("记录已全部加载", ShadowToast.getTextOfLatestToast());
        // A pull-down reloads from the first page, so the count drops back to ten.
        pull(h, true);
        waitUntil(() -> items(l) == 10);

        // newest first
        tapRow(l, 1);
        ConsumeDetailActivity d = next(ConsumeDetailActivity.class);
        waitUntil(() -> text(d, R.id.orderId_tv).equals(ids[9]));
        assertEquals("消费历史", text(d, R.id.tv_title_middle));
        assertEquals("网吧会员卡", text(d, R.id.pay_type_tv));
    }

    /** The user opens the order from the consume history. */
    static ConsumeDetailActivity openOrder(String id) throws InterruptedException {
        // Tapping item 0 opens the newest record, so callers pass the id of their latest session.
        MyConsumeHistoryActivity h = Robolectric.buildActivity(MyConsumeHistoryActivity.class).setup().get();
        ListView l = list(h);
        waitUntil(() -> items(l) > 0);
        tapRow(l, 0);
        ConsumeDetailActivity d = next(ConsumeDetailActivity.class);
        waitUntil(() -> text(d, R.id.orderId_tv).equals(id));
        return d;
    }

    @Test
    public void historyReturnedToWithoutAConnectionShowsNoOldRows() {
        loggedIn(MEMBER);
        session(600);
        ActivityController<MyConsumeHistoryActivity> c = Robolectric.buildActivity(MyConsumeHistoryActivity.class).setup();
        ListView l = list(c.get());
        waitUntil(() -> items(l) == 1);
        CafeServer.offline(true);
        // Pausing and resuming while offline reloads the list and fails; the list then shows no
        // rows instead of keeping the old one.
        c.pause().resume();
        assertEquals(0, shown(l));
    }

    @Test
    public void aRecycledRowShowsNoDateOfTheRecordBefore() {
        Context c = RuntimeEnvironment.getApplication();
        // Each adapter gets two records, the first with a date and the second without, so recycled
        // can check that the date view is cleared when a row is reused.
        recycled(new CouponsListAdapter(c, JSON.parseArray("[{coupon:{couponName:'a',endTime:'2030-12-31 23:59:59'}},{coupon:{couponName:'b'}}]", CouponBean.class)), R.id.tv_aldTime);
        recycled(new PointsRecordListAdapter(c, JSON.parseArray("[{scoreDate:'2024-05-01 10:00:00'},{}]", PointsBean.class)), R.id.tv_time);
        recycled(new ConsumeHistoryListAdapter(c, JSON.parseArray("[{startTime:'2024-05-01 10:00:00',payState:0},{payState:1}]", ConsumeBean.class)), R.id.tv_time);
        recycled(new BindDevicesHistoryListAdapter(c, JSON.parseArray("[{createDate:'2024-05-01 10:00:00'},{}]", BindDeviceInfo.class)), R.id.bind_time_tv);
    }

    /** The adapter's first record shows a date in the view with this id; its row, reused for the second record, which has none, shows none. */
    private static void recycled(BaseAdapter adapter, int id) {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        // The coupon record carries only an end time, so either date is accepted.
        assertTrue(text(row, id).contains("2024-05-01") || text(row, id).contains("2030-12-31"));
        // Passing row as convertView makes the adapter reuse it for record 1.
        assertEquals("", text(adapter.getView(1, row, parent), id));
    }

    @Test
    public void paidOrderIsRatedOnce() throws Exception {
        loggedIn(MEMBER);
        // 3599 seconds, just under an hour, is billed at the 5.00 checked below.
        String id = session(3599);
        ConsumeDetailActivity d = openOrder(id);
        assertEquals("5.00", text(d, R.id.price_tv));
        RatingBar stars = d.findViewById(R.id.ratingBar);
        assertFalse(stars.isIndicator());

        // the user taps the fourth star and confirms
        float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.75f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        assertEquals("确认提交评价？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitForToast("评价成功");
        assertTrue(stars.isIndicator());

        // Reopening loads the stored rating of 4 and keeps the bar read-only, so the order cannot
        // be rated twice.
        ConsumeDetailActivity again = openOrder(id);
        RatingBar shown = again.findViewById(R.id.ratingBar);
        assertEquals(4f, shown.getRating(), 0f);
        assertTrue(shown.isIndicator());
    }

    @Test
    public void orderBreakdownAndRateInfo() throws Exception {
        loggedIn("13900000032");
        depositAndBalance(100);
        // 5399 seconds is 1 h 29 min 59 s; at the 5.00 hourly rate shown below that bills 7.50.
        // The wallet covers 1.00, which leaves 6.50 unpaid.
        ConsumeDetailActivity d = openOrder(session(5399));
        tap(d, R.id.cusume_detail);
        ConsumeOrderDetailActivity o = next(ConsumeOrderDetailActivity.class);
        // The pattern also accepts one extra second of online time.
        assertTrue(text(o, R.id.online_time_tv).matches("1小时(29分钟59|30分钟0)秒"));
        assertEquals("7.50", text(o, R.id.price_tv));
        assertEquals("-1.00元", text(o, R.id.wallet_pay_tv));
        assertEquals("6.50元", text(o, R.id.unpay_tv));
        assertEquals(View.VISIBLE, o.findViewById(R.id.unpay_ll).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.payMethod_ll).getVisibility());

        click(o, R.id.cusume_detail);
        RateInfoActivity r = next(RateInfoActivity.class);
        ListView l = list(r);
        waitUntil(() -> items(l) == 1);
        assertEquals("标准计费", row(l, 0, R.id.tv_rate_name));
        assertEquals("5.00元/小时", row(l, 0, R.id.tv_unit_price));
        assertEquals("7.50元", row(l, 0, R.id.tv_money));
    }

    @Test
    public void exchangedCouponsShowInMyCoupons() throws Exception {
        loggedIn("13900000033");
        MyCouponsActivity c = fromPerson(R.id.my_coupons_ll, MyCouponsActivity.class);
        // The new account has no coupons yet.
        waitForToast("无记录");
        tap(c, R.id.tv_title_right);
        ExchangeCouponActivity x = next(ExchangeCouponActivity.class);
        type(x, R.id.my_yu_e_tv, "CAFE5YUAN");
        click(x, R.id.btn_action);
        waitForToast("兑换成功");
        // The field is cleared after a successful exchange; the second exchange is awaited only
        // through that clearing.
        assertEquals("", text(x, R.id.my_yu_e_tv));
        type(x, R.id.my_yu_e_tv, "CAFE9ZHE");
        click(x, R.id.btn_action);
        waitUntil(() -> text(x, R.id.my_yu_e_tv).isEmpty());
        x.onBackPressed();

        ListView l = list(c);
        // Back on the coupon list, a pull-down refresh shows both coupons, the later exchange
        // first.
        pull(c, true);
        waitUntil(() -> items(l) == 2);
        assertEquals("九折券", row(l, 0, R.id.tv_title));
        assertEquals("9.0折   上网消费享九折", row(l, 0, R.id.tv_mark));
        assertEquals("5元代金券", row(l, 1, R.id.tv_title));
        assertEquals("有效期至 2030-12-31 23:59:59", row(l, 1, R.id.tv_aldTime));
        assertEquals("无折扣  上网消费满10元可用", row(l, 1, R.id.tv_mark));
        assertEquals("￥5.00", row(l, 1, R.id.tv_quota));
    }

    @Test
    public void couponsPageOnAfterALostConnection() throws Exception {
        loggedIn("13900000037");
        // Eleven keys, one more than a page, are exchanged through the API before the screen
        // opens.
        for (String key : new String[]{"CAFE5YUAN", "CAFE9ZHE", "WELCOME10", "HOUR01", "HOUR02", "HOUR03", "HOUR04", "HOUR05", "HOUR06", "HOUR07", "HOUR08"}) {
            call(API + "getCoupon", sessionForm("couponKey", key));
        }
        pagesOnAfterALostConnection(fromPerson(R.id.my_coupons_ll, MyCouponsActivity.class));
    }

    @Test
    public void unknownOrMissingCouponKeyIsRefused() throws Exception {
        loggedIn("13900000034");
        ExchangeCouponActivity x = Robolectric.buildActivity(ExchangeCouponActivity.class).setup().get();
        // An empty field is refused locally with an immediate toast. An unknown key is refused
        // asynchronously, the typed text stays, and the user gets no coupon.
        click(x, R.id.btn_action);
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        type(x, R.id.my_yu_e_tv, "CAFE0000");
        click(x, R.id.btn_action);
        waitForToast("兑换码无效");
        assertEquals("CAFE0000", text(x, R.id.my_yu_e_tv));
        assertEquals(0, CafeServer.user("13900000034").getJSONArray("coupons").size());
    }

    @Test
    public void walletPaidConsumptionEarnsPoints() throws Exception {
        loggedIn("13900000035");
        depositAndBalance(1000);
        // A 3599-second session paid from the wallet earns 5 points, matching its 5.00 price.
        session(3599);
        MyPointsActivity p = fromPerson(R.id.my_points_ll, MyPointsActivity.class);
        ListView l = list(p);
        // Waits for both the single record row and the points total.
        waitUntil(() -> items(l) == 1 && "5".equals(text(p, R.id.points_tv)));
        assertEquals("上网消费", row(l, 0, R.id.tv_title));
        assertEquals("5", row(l, 0, R.id.tv_point));
    }

    @Test
    public void pointsPageOnAfterALostConnection() throws Exception {
        loggedIn("13900000038");
        depositAndBalance(1500);
        // Eleven sessions give eleven point records, one more than a page.
        for (int i = 0; i < 11; i++) session(800);
        pagesOnAfterALostConnection(fromPerson(R.id.my_points_ll, MyPointsActivity.class));
    }
}
