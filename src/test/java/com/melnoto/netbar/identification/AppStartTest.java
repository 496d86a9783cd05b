package com.melnoto.netbar.identification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.drarolix.common.sharepreference.Preferences;
import com.drarolix.util.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job, and README's start command: the launcher, the permissions, the splash, the main screen. */
public class AppStartTest extends JobTestBase {

    @Test
    public void launcherLeadsThroughPermissionsToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();

        // the user grants what the app asks for
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertNotNull("the app asks for its permissions", asked);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // the splash answers no ad; the main screen opens on Home
        MainActivity main = next(MainActivity.class);
        waitUntil(() -> main.findViewById(R.id.home_layout).isSelected());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(home instanceof HomeFragment);
        assertTrue(welcome.isFinishing());
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab: Home (" + home.getClass().getSimpleName() + ")");

        // with an account and a password token saved on the phone, the next start leads to the main screen, not round to the splash again
        Preferences.setAccount(app, "13900000001");
        SharePreferencesUtils.setStringValue(app, "pwd", "token");
        Activity again = Robolectric.buildActivity(launcher, launch).create().get();
        for (int i = 0; i < 20 && !again.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        SharePreferencesUtils.setStringValue(app, "pwd", "");
        assertTrue(again.isFinishing());
        next(MainActivity.class);
    }
}
