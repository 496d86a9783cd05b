/*
 * Robolectric tests of the real-name ID card flow: taking both card photos, recognising their
 * words, confirming and submitting, and then the update and status pages. Each test makes an
 * account on the server through the JobTestBase helpers, with or without a stored card period. The
 * shoot helper writes a grey JPEG and a side text file into DCIM, taps a frame, builds the camera
 * screen from the intent the tap started and feeds its result back to the photos screen. The
 * instance counter shots names each photo and pushes its modification time forward, so a later
 * shot is always the newer file.
 */
package com.melnoto.netbar.identification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.drarolix.util.UploadImgUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import server.CafeServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the real-name ID card: photos, recognition, confirm and submit, update, status. */
public class IdCardJobTest extends JobTestBase {

    /**
     * Front-side words as key=value lines; the id number is left open so each test appends its
     * own.
     */
    private static final String FRONT = "name=王小明\ngender=男\nethnic=汉\nbirthday=19491231\naddress=北京市朝阳区建国路1号\nidNumber=";
    /**
     * Back-side words; tests append the sign date and then an expiryDate line.
     */
    private static final String BACK = "issueAuthority=北京市公安局朝阳分局\nsignDate=";

    /**
     * JUnit makes a new instance for each test, so the count restarts at 0 in every test.
     */
    private int shots;

    /** An account as register, login and the nickname step leave it (no card yet, or the card's period), logged in here. */
    private static void account(String tel, String period) {
        registerAndLogIn(tel);
        Map<String, String> map = sessionForm("nickname", "小明");
        // A null period leaves the card fields out, which gives an account with no real-name card.
        if (period != null) {
            map.put("NAME", "王小明");
            map.put("NUM", ID_NUMBER);
            map.put("PERIOD", period);
        }
        // The nickname, and the card fields if any, are set on the server as one request.
        call(API + "setUserInfo", map);
    }

    /**
     * The phone's camera leaves a card photo and its words in DCIM; the user taps the frame, the
     * camera screen the app starts takes the photo and its result goes back to the app.
     */
    private void shoot(IDCardPhotosActivity photos, int frame, String words) throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder may not exist on a fresh test file system.
        dcim.mkdirs();
        // Pre-increment, so the first photo of a test is IMG_1.jpg.
        File jpg = new File(dcim, "IMG_" + ++shots + ".jpg");
        // 856 by 540 pixels, a card-shaped landscape picture.
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        try (OutputStream out = new FileOutputStream(jpg)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The words go into a file named after the photo with ".txt" added, in the same folder.
        Files.write(new File(jpg.getPath() + ".txt").toPath(), words.getBytes(UTF_8));
        // Each shot's time is shots seconds ahead of now: the first +1 s, the second +2 s, so the
        // newer photo is always the later file.
        jpg.setLastModified(System.currentTimeMillis() + shots * 1000L);
        tap(photos, frame);
        // The tap must have started an activity for a result; a null here would mean the tap was
        // refused.
        ShadowActivity.IntentForResult asked = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), asked.intent.getComponent().getClassName());
        // setup() runs the camera screen, which sets its own result code and data.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        // The camera's result is delivered to the photos screen as its activity result.
        shadowOf(photos).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Work the result posted to the main looper is run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account's card photos screen, where the user has shot the front (its card number) and then the back (its dates). */
    private IDCardPhotosActivity shotBothSides(String tel, String number, String backDates) throws Exception {
        // The account has no card yet, as after the nickname step.
        account(tel, null);
        IDCardPhotosActivity photos = Robolectric.buildActivity(IDCardPhotosActivity.class).setup().get();
        shoot(photos, R.id.front_fl, FRONT + number);
        shoot(photos, R.id.back_fl, BACK + backDates);
        return photos;
    }

    private static Bitmap shown(Activity activity, int id) {
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        // Null when the image view has no drawable yet; the cast assumes any drawable set is a
        // BitmapDrawable.
        return picture == null ? null : picture.getBitmap();
    }

    @Test
    public void cardFlowFromThePhotosToTheSubmittedData() throws Exception {
        account("13811110001", null);
        IDCardPhotosActivity photos = Robolectric.buildActivity(IDCardPhotosActivity.class).setup().get();
        shoot(photos, R.id.front_fl, FRONT + ID_NUMBER);
        // The front picture is on screen after the first shot.
        assertNotNull(shown(photos, R.id.front_iv));
        // Sign date 2020-01-01 and expiry 2099-01-01, a card still valid.
        shoot(photos, R.id.back_fl, BACK + "20200101\nexpiryDate=20990101");
        // The next button is enabled once both sides pass.
        assertTrue(photos.findViewById(R.id.btn_next).isEnabled());

        tap(photos, R.id.btn_next);
        CardInfoConfirmActivity confirm = next(CardInfoConfirmActivity.class);
        // The photos screen closes as the confirm screen opens.
        assertTrue(photos.isFinishing());
        assertEquals("王小明", text(confirm, R.id.name_tv));
        assertEquals(ID_NUMBER, text(confirm, R.id.num_tv));
        // The birthday 19491231 from the front is shown as year, month and day: 1949, 12, 31.
        assertEquals("1949年12月31日", text(confirm, R.id.birthday_tv));
        // The period joins the two back dates with dots and a hyphen: 20200101 and 20990101 give
        // 2020.01.01-2099.01.01.
        assertEquals("2020.01.01-2099.01.01", text(confirm, R.id.period_tv));
        // A head picture is shown on the confirm screen.
        assertNotNull(shown(confirm, R.id.head_iv));

        tap(confirm, R.id.btn_confirm);
        waitForToast("提交成功");
        // After a successful submit, main is started.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The card record the server stored for this account.
        JSONObject card = CafeServer.user("13811110001").getJSONObject("card");
        assertEquals("汉", card.getString("FOLK"));
        assertEquals("北京市公安局朝阳分局", card.getString("ISSUE"));
        // A first submission is stored as not an update, as the string "false".
        assertEquals("false", card.getString("update"));
        // Both photos were uploaded, and the server keeps their paths under /upload/.
        assertTrue(card.getString("frontPath").startsWith("/upload/") && card.getString("backPath").startsWith("/upload/"));
        assertFalse(card.getString("head").isEmpty());
    }

    @Test
    public void wrongIdNumberAsksToShootAgain() throws Exception {
        // This number differs from ID_NUMBER only in its final check character, so the check
        // fails.
        IDCardPhotosActivity photos = shotBothSides("13811110002", "110105194912310021", "20200101\nexpiryDate=20990101");
        assertEquals("身份证号码校验错误\n请使用真实二代身份证", dialogText(R.id.alert_tv));
        // A failed check leaves the next button disabled.
        assertFalse(photos.findViewById(R.id.btn_next).isEnabled());


        // "重新拍摄" clears both sides: the back needs the front again
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Shooting again clears the front picture as well as the back.
        assertNull(shown(photos, R.id.front_iv));
        assertNull(shown(photos, R.id.back_iv));
        tap(photos, R.id.back_fl);
        // The back needs the front first, so the tap only gives a toast.
        assertEquals("请先拍摄身份证头像面", ShadowToast.getTextOfLatestToast());
        // No camera was started for the refused tap.
        assertNull(shadowOf(photos).getNextStartedActivityForResult());
    }

    @Test
    public void expiredCardIsRefusedAtThePhotos() throws Exception {
        IDCardPhotosActivity photos = shotBothSides("13811110003", ID_NUMBER, "20200101\nexpiryDate=20990101");
        // Enabled after the first, valid back.
        assertTrue(photos.findViewById(R.id.btn_next).isEnabled());
        // the user shoots the back again, an old card's
        shoot(photos, R.id.back_fl, BACK + "20000101\nexpiryDate=20200101");
        // Expiry 2020-01-01 has passed, so the second back shot is refused.
        assertEquals("身份证有效期过期\n请使用有效二代身份证重新拍摄", dialogText(R.id.alert_tv));
        // A refused reshoot disables next again, though it was enabled before.
        assertFalse(photos.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void longTermCardPassesThePhotosAndNeverShowsAsExpired() throws Exception {
        // The back's expiry is the long-term word instead of a date.
        IDCardPhotosActivity photos = shotBothSides("13811110006", ID_NUMBER, "20100101\nexpiryDate=长期");
        assertTrue(photos.findViewById(R.id.btn_next).isEnabled());
        tap(photos, R.id.btn_next);
        CardInfoConfirmActivity confirm = next(CardInfoConfirmActivity.class);
        // The period keeps the long-term word as its end.
        assertEquals("2010.01.01-长期", text(confirm, R.id.period_tv));
        tap(confirm, R.id.btn_confirm);
        waitForToast("提交成功");

        // the Person tab shows the account and no expiry notice
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Person tab loads the account from the server.
        tap(main, R.id.person_layout);
        Fragment person = main.getSupportFragmentManager().findFragmentByTag("person");
        // The nickname appearing shows the tab's answer has been handled.
        waitUntil(() -> "小明".equals(text(person.getView(), R.id.user_name_tv)));
        // No expiry dialog is showing.
        assertNull(dialogText(R.id.alert_tv));

        // the update page shows the card as valid
        UpdateIDcardActivity update = Robolectric.buildActivity(UpdateIDcardActivity.class).setup().get();
        // The update page judges a long-term card as valid.
        waitUntil(() -> "身份证在有效期内".equals(text(update, R.id.alert_tv)));
        assertEquals("长期", text(update, R.id.end_tv));
        // With a valid card the update button is gone.
        assertEquals(View.GONE, update.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void photoHelpersMakeTheCameraFolderAndSampleASquarePhotoDown() throws Exception {
        Activity screen = Robolectric.buildActivity(IDCardPhotosActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage in place
        // iniFilePath leaves the parent folder of the path it returns in place as a directory.
        assertTrue(new File(UploadImgUtils.iniFilePath(screen)).getParentFile().isDirectory());

        File square = new File(screen.getCacheDir(), "square.png");
        // A 2000 by 2000 picture, larger than the 640 by 640 asked for below.
        Bitmap big = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(square)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a smaller width is checked, not any exact sampled size.
        assertTrue(UploadImgUtils.getSuitableBitmap(screen, Uri.fromFile(square), 640, 640).getWidth() < 2000);
    }

    @Test
    public void updatePageShowsTheValidityAndLeadsAnExpiredCardToThePhotos() throws Exception {
        // loggedIn stores a card valid until 2040.
        loggedIn("13811110004");
        UpdateIDcardActivity valid = Robolectric.buildActivity(UpdateIDcardActivity.class).setup().get();
        waitUntil(() -> "身份证在有效期内".equals(text(valid, R.id.alert_tv)));
        // The end date is the second half of the stored period.
        assertEquals("2040.01.01", text(valid, R.id.end_tv));
        assertEquals(View.GONE, valid.findViewById(R.id.btn_ok).getVisibility());

        // This account's period ended in 2020.
        account("13811110005", "2000.01.01-2020.01.01");
        UpdateIDcardActivity expired = Robolectric.buildActivity(UpdateIDcardActivity.class).setup().get();
        waitUntil(() -> "身份证已经超过有效期".equals(text(expired, R.id.alert_tv)));
        // The period is split at the hyphen into the start and end shown.
        assertEquals("2000.01.01", text(expired, R.id.start_tv));
        assertEquals("2020.01.01", text(expired, R.id.end_tv));
        // The button leads an expired card to new photos.
        tap(expired, R.id.btn_ok);
        IDCardPhotosActivity photos = next(IDCardPhotosActivity.class);
        // Opened from here, the photos screen carries the update title.
        assertEquals("更新二代身份证", text(photos, R.id.tv_title_middle));
    }

    @Test
    public void statusPageShowsTheMaskedNameAndNumber() {
        loggedIn("13811110006");
        AuthIDcardStatusActivity status = Robolectric.buildActivity(AuthIDcardStatusActivity.class).setup().get();
        // The masked name keeps only the last character.
        waitUntil(() -> "**明".equals(text(status, R.id.realname_tv)));
        // Of the 18 characters only the first and last show: 1, sixteen stars, X.
        assertEquals("1****************X", text(status, R.id.idcard_et));
        // The status line shows only for an account with a card.
        assertEquals(View.VISIBLE, status.findViewById(R.id.status_tv).getVisibility());

        account("13811110007", null);
        AuthIDcardStatusActivity none = Robolectric.buildActivity(AuthIDcardStatusActivity.class).setup().get();
        // Without a card the page only toasts and hides the status.
        waitForToast("您还未进行实名认证");
        assertEquals(View.GONE, none.findViewById(R.id.status_tv).getVisibility());
    }
}
