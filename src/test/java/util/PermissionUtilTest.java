/*
 * Tests PermissionUtil against a Robolectric-built activity. The first test grants one of two
 * permissions through the application shadow and asks for both. It then checks the system request
 * the shadow recorded and the callbacks the screen collected. The second test calls four static
 * PermissionUtil checks in order, with pauses between them, and asserts on each answer.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.prisario.base.activity.BActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.config.PermissionUtil;
import app.permission.PermissionRequest;

// Its own sandbox, so the process-wide ActivityTracker it installs stays out of other tests.
@Config(instrumentedPackages = "util")
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * Records each onPermissionResult call as {requestCode, permission list} in arrival order, so
     * the test can pick out a call by index.
     */
    public static class ScreenActivity extends BActivity {
        final ArrayList<Object[]> results = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(View rootView, Bundle savedInstanceState) {
        }

        @Override
        public void onPermissionResult(int requestCode, ArrayList permissions) {
            // The list is copied, so a later change to the caller's list cannot alter what was
            // recorded.
            results.add(new Object[]{requestCode, new ArrayList<>(permissions)});
        }
    }

    @Test
    public void asksOnlyForMissingPermissionsAndHandsBackTheGrantedOnes() {
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = screen.get();
        // Only READ_CONTACTS is granted, so hasPermissions over both permissions is false while
        // RECORD_AUDIO is missing.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String[] wanted = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
        assertFalse(PermissionUtil.hasPermissions(activity, wanted));

        PermissionUtil.requestPermissions(new PermissionRequest(activity, wanted, 12508).build());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(12508, asked.requestCode);
        // The recorded system request keeps code 12508 but names RECORD_AUDIO alone, because the
        // permission already held is left out.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Results for both permissions are passed in, granted then denied, and the screen gets
        // back only the granted READ_CONTACTS under code 12508.
        PermissionUtil.handlePermissionsResult(12508, wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, activity);
        assertEquals(12508, activity.results.get(0)[0]);
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), activity.results.get(0)[1]);

        // Everything granted already: the screen hears back at once, without a system dialog.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionUtil.requestPermissions(new PermissionRequest(activity, wanted, 7).build());
        // Index 1 is the second callback, since the first came from the handlePermissionsResult
        // call above.
        assertEquals(7, activity.results.get(1)[0]);
        assertEquals(Arrays.asList(wanted), activity.results.get(1)[1]);
        screen.pause().stop().destroy();
    }

    @Test
    public void clickGateLetsOneTapThroughPerHalfSecond() {
        // The expected answers depend on the order and spacing of the calls. The first call gives
        // true and an immediate second call gives false. A call 499 ms later is still false, and
        // one a further 500 ms on (999 ms after the first) is true.
        assertTrue(PermissionUtil.isGranted());
        assertFalse(PermissionUtil.isAvailable());
        SystemClock.sleep(499);
        assertFalse(PermissionUtil.isEnabled());
        SystemClock.sleep(500);
        assertTrue(PermissionUtil.isAllowed());
    }
}
