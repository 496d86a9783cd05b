/*
 * Robolectric tests that drive the Home tab's three post lists, a post's detail screen, the shared
 * web page screen and the version check on login and main, against the server that JobTestBase
 * starts before each test. Each test builds a screen, acts on it with clicks, taps or drags, and
 * then uses the inherited waitUntil to idle the main looper until the server's answer has reached
 * the views. The rows helper finds a sub-tab's list through the Home fragment's child fragment
 * manager by tag and returns it only once it is laid out. titles and styles read only the rows
 * already on screen, so call them after rows.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.lfutils.TitleBuilder;

import server.CafeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home jobs: the three post lists, a post's detail, the linked web pages and the version check. */
public class HomeJobTest extends JobTestBase {

    /**
     * On a screen of its own density, so its pictures have their own load keys (sizes in pixels):
     * Glide's engine outlives each test, and a load another test left unfinished holds its key.
     */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void homeListsShowTheirPostsInTheirStylesWithPictures() {
        // setup() creates, starts and resumes the screen so the Home fragment is attached; the
        // first page of posts still comes later, which rows waits for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Top: styles 1, 2 and 3 from remarks, no ad row while the ads service has none
        RecyclerView top = rows(main, "top", 3);
        // Titles are read from the child views in order, so this also checks the order the
        // server's posts are drawn in.
        assertEquals(Arrays.asList("星河网咖周年庆", "新款电竞座椅上线", "扫码上网使用指南"), titles(top));
        // A style is the view type of each row's view holder, so this checks which row layout the
        // adapter chose for each post.
        assertEquals(Arrays.asList(1, 2, 3), styles(top));
        assertEquals("充值送时长，活动持续一周", text(top.getChildAt(0), R.id.subtitle_tv));
        assertEquals("2024-05-01 10:00:00", text(top.getChildAt(0), R.id.time_tv));
        // every picture comes from the server
        for (int id : new int[]{R.id.pic_img_1, R.id.pic_img_2, R.id.pic_img_3}) {
            // Only the second row, drawn in style 2, has three picture views; each must get a
            // drawable before the test goes on.
            pictureShows(top.getChildAt(1), id);
        }
        // The style 1 and style 3 rows have a single picture view each.
        pictureShows(top.getChildAt(0), R.id.pic_img);
        pictureShows(top.getChildAt(2), R.id.pic_img);

        // Local: style 4, and a type "2" post drawn in style 4 whatever its remarks
        click(main, R.id.local_btn);
        // The list only counts as shown once the local sub-tab's fragment is visible, so this also
        // checks that the button switched sub-tabs.
        RecyclerView local = rows(main, "local", 2);
        assertEquals(Arrays.asList("本地电竞比赛报名", "夜间包时优惠"), titles(local));
        assertEquals(Arrays.asList(4, 4), styles(local));
        // Only the second local row's picture is checked.
        pictureShows(local.getChildAt(1), R.id.pic_img);

        // The third button switches to the "location" sub-tab.
        click(main, R.id.location_btn);
        RecyclerView location = rows(main, "location", 1);
        assertEquals(Arrays.asList("附近网吧推荐"), titles(location));
        // The single location post is drawn in style 1.
        assertEquals(Arrays.asList(1), styles(location));
    }

    @Test
    public void pullUpAtTheEndSaysNoMorePullDownReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView top = rows(main, "top", 3);
        // The refresh layout takes the drag gestures, and its height sets how far each drag goes.
        View pull = main.findViewById(R.id.refresh_layout);
        // A one-element array lets the anonymous observer count while the reference stays
        // effectively final.
        final int[] reloads = {0};
        // Registered after the first page is in, so only later whole-list changes count; onChanged
        // fires for notifyDataSetChanged, not for the ranged insert or remove notices.
        top.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });

        // scroll to the end, then pull up: page 2 is empty
        float height = pull.getHeight();
        // The finger moves from 90% to 10% of the height, an upward drag: the first one scrolls to
        // the end.
        drag(pull, 0.9f * height, 0.1f * height);
        // The second upward drag, already at the end, pulls up to ask for page 2.
        drag(pull, 0.9f * height, 0.1f * height);
        waitForToast("没有更多数据了");
        // The empty page 2 adds nothing: the list still holds the first page's 3 posts.
        assertEquals(3, top.getAdapter().getItemCount());

        // back at the top, a pull down loads page 1 afresh
        drag(pull, 0.1f * height, 0.9f * height);
        // Two downward drags: the first scrolls back to the top, the second pulls down to refresh.
        drag(pull, 0.1f * height, 0.9f * height);
        // The refresh has to end in a whole-list change, which the observer counts.
        waitUntil(() -> reloads[0] > 0);
        // After the reload the 3 rows must be laid out again.
        rows(main, "top", 3);
        assertEquals("星河网咖周年庆", titles(top).get(0));
    }

    @Test
    public void recreatedHomeShowsOneListAtATime() {
        // The controller is kept so the screen can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.local_btn);
        // The local list must be on screen before the recreate, so the hidden state below comes
        // from the restore.
        rows(controller.get(), "local", 2);
        // the screen is made anew (a turn of the phone): Home opens on its top list, the local one hides
        controller.recreate();
        // After recreate, controller.get() is the new activity, and its Home shows the top list.
        rows(controller.get(), "top", 3);
        Fragment home = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The restored local fragment still exists under its tag but is hidden; if it had not been
        // restored, this call would throw and fail the test.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("local").isHidden());
    }

    @Test
    public void tappedPostOpensItsDetailAndIsReported() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView top = rows(main, "top", 3);

        // a post without url: its title, time and content
        top.getChildAt(0).performClick();
        // next waits for the started intent, checks its class and builds the detail screen from
        // it.
        PostDetailActivity detail = next(PostDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("星河网咖周年庆", text(page, R.id.title_tv));
        assertEquals("2024-05-01 10:00:00", text(page, R.id.time_tv));
        // For a post without a url the title is on screen.
        assertTrue(detail.findViewById(R.id.title_tv).isShown());
        // Content without a url goes in as HTML data through loadDataWithBaseURL, which the shadow
        // records.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.content_wv)).getLastLoadDataWithBaseURL().data
                .contains("周年庆期间充值100元送2小时上网时长"));
        // the server counted the click, and the app read its answer
        waitUntil(() -> ShadowLog.getLogsForTag("PostListFragment").stream().anyMatch(l -> "report success1".equals(l.msg)));

        // a post with a url: the page
        top.getChildAt(2).performClick();
        // The third row's post has a url.
        detail = next(PostDetailActivity.class);
        // A post with a url loads that url into the same web view.
        assertEquals("http://app.netbar.example:2009/help.html",
                shadowOf((WebView) detail.findViewById(R.id.content_wv)).getLastLoadedUrl());
        // With a url the native title is hidden.
        assertFalse(detail.findViewById(R.id.title_tv).isShown());
    }

    @Test
    public void linkedPageOpensInTheWebPageAndShares() throws Exception {
        Activity about = Robolectric.buildActivity(SystemAboutActivity.class).setup().get();
        click(about, R.id.ll_qrcode);
        AppWebViewActivity web = next(AppWebViewActivity.class);
        // The url the web page screen was handed is read back from the web view shadow.
        String url = shadowOf((WebView) web.findViewById(R.id.app_webview)).getLastLoadedUrl();
        // The comparison is exact, so the double slash in the path is part of what is checked.
        assertEquals("http://app.service.example:2009//nsph/sys/qrcode", url);

        // The title bar's right text is the share action.
        click(web, R.id.tv_title_right);
        // The app starts a chooser, and the SEND intent it wraps sits in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the page's url.
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginOffersANewerVersion() {
        // The two values set what the server answers to the version check; with these, login
        // offers an optional update.
        CafeServer.version("0.9.7", "0.9.8");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // dialogSaying waits for any common dialog, then checks its message.
        Dialog dialog = dialogSaying("有新版本可供更新");
        // Confirming the update opens the download page outside the app.
        dialog.findViewById(R.id.dialog_sure).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.netbar.example:2009/download.html", open.getDataString());
        // An optional update leaves login open, unlike the forced case further down.
        assertFalse(login.isFinishing());

        // a login screen left before the answer comes shows no dialog
        dialog.dismiss();
        // This login screen is destroyed before its version answer can arrive.
        Robolectric.buildActivity(LoginActivity.class).create().destroy();
        // For one second the looper keeps handling answers, so a late answer would get its chance
        // to show a dialog.
        idleFor(1000);
        // dialogMessage only looks at dialogs still showing, and the earlier one was dismissed, so
        // null means the destroyed screen showed none.
        assertNull(dialogMessage());
    }

    @Test
    public void titleBarHidesItsTitleAndRightTextForTextIdZero() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A text id of 0 for the middle title and the right text must hide those views, not show
        // empty text.
        new TitleBuilder(login).setMiddleTitleText(0).setRightText(0);
        assertFalse(login.findViewById(R.id.tv_title_middle).isShown());
        assertFalse(login.findViewById(R.id.tv_title_right).isShown());
    }

    @Test
    public void mainForcesAnUpgradeBelowTheMinimumVersion() {
        // With these values the server's version answer demands an upgrade.
        CafeServer.version("1.0", "1.0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the launcher's screen brings the running main screen (singleTask) back
        MainActivity.start(controller.get());
        // The intent the launcher's call started is handed to the running main screen as a new
        // intent, the way singleTask routes it.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The forced notice must appear on main.
        Dialog dialog = dialogSaying("版本过低必须更新");
        dialog.findViewById(R.id.dialog_sure).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.netbar.example:2009/download.html", open.getDataString());
        // A forced upgrade closes main once the user confirms.
        assertTrue(controller.get().isFinishing());
    }

    /** The list of the Home tab's sub-tab, once it shows n rows. */
    private static RecyclerView rows(MainActivity main, String tag, int n) {
        // A one-element array lets the lambda pass the found list out.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            // The Home fragment sits in the container; before it is attached this is null.
            Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
            Fragment f = home == null ? null : home.getChildFragmentManager().findFragmentByTag(tag);
            // A fragment has no view until its view is created, so both nulls are checked before
            // the lookup.
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.post_list_rv);
            // Both counts are needed: the adapter can hold n items before layout has made n child
            // views, and isShown is false while the fragment or any parent is hidden.
            return list[0] != null && list[0].isShown() && list[0].getChildCount() == n && list[0].getAdapter().getItemCount() == n;
        });
        // Always non-null here, because waitUntil fails the test if the condition never held.
        return list[0];
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only child views count, that is, rows laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title_tv));
        }
        return titles;
    }

    private static List<Integer> styles(RecyclerView list) {
        List<Integer> styles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The view type is the one the adapter returned for that row's position.
            styles.add(list.getChildViewHolder(list.getChildAt(i)).getItemViewType());
        }
        return styles;
    }

    private static void pictureShows(View row, int id) {
        ImageView picture = row.findViewById(id);
        // Pictures load asynchronously, so the loop idles until the view has a drawable.
        waitUntil(() -> picture.getDrawable() != null);
    }

    private static Dialog dialogSaying(String message) {
        waitUntil(() -> dialogMessage() != null);
        // The wait above only needs some dialog; the message must then match exactly.
        assertEquals(message, dialogMessage());
        // The latest dialog is taken as the one whose message was just checked.
        return ShadowDialog.getLatestDialog();
    }
}
