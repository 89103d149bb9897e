/*
 * Tests three preference stores under Robolectric, and each test starts with ActivityTracker
 * installed on the application. The first test covers a PreferenceHelper batch update. The second
 * covers AdConfig moving an old key out of the default preferences into its own file, and its
 * banner check. The third covers PermissionUtil's readers with and without stored values. Where a
 * getter would return its default for a missing key, the test calls contains on the
 * SharedPreferences instead.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.core.graphics.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.ads.config.AdConfig;
import app.config.PermissionUtil;
import app.log.ActivityTracker;

// Its own sandbox, so the process-wide ActivityTracker it installs stays out of other tests.
@Config(instrumentedPackages = "util")
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Before
    public void install() {
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void batchWriteStoresValuesAndDropsTheNamedKeys() {
        PreferenceHelper store = new PreferenceHelper("prefs_test");
        // The value comes first and the key second, matching the getters' default-then-key order.
        store.putInt(1, "KEY_DIALOG_COUNT");
        HashMap<String, Object> values = new HashMap<>();
        values.put("KEY_LAST_VERSION", "2.0");
        values.put("KEY_LAST_TWO_MONTH_MULTIPLE", 3);
        values.put("lastTime", 5L);
        values.put("gone", null);
        // One call writes each map entry by its type and skips the null-valued "gone". It also
        // removes KEY_DIALOG_COUNT, so reading that key gives back the default 0.
        store.update(values, "KEY_DIALOG_COUNT");
        assertEquals("2.0", store.getSharedPreferences().getString("KEY_LAST_VERSION", null));
        assertEquals(3, store.getInt(0, "KEY_LAST_TWO_MONTH_MULTIPLE"));
        assertEquals(5L, store.getLong(0L, "lastTime"));
        assertEquals(0, store.getInt(0, "KEY_DIALOG_COUNT"));
        assertFalse(store.getSharedPreferences().contains("gone"));
        // A null map is accepted, and only the named key is removed.
        store.update(null, "KEY_LAST_VERSION");
        assertFalse(store.getSharedPreferences().contains("KEY_LAST_VERSION"));
    }

    @Test
    public void adConfigTakesOverTheOldKeysAndReadsBannerIds() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rate_reset_count", 4).apply();
        // With no banner_main entry stored, the answer here is true. After this call, the 4 sits
        // in preference_advertisement and is gone from the default preferences.
        assertTrue(AdConfig.isBannerShown("main", 5, true));
        assertEquals(4, app.getSharedPreferences("preference_advertisement", 0).getInt("rate_reset_count", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("rate_reset_count"));

        app.getSharedPreferences("preference_advertisement", 0).edit().putString("banner_main", "1,5;7").apply();
        // With "1,5;7" stored under banner_main, 5 counts as shown even with false as the last
        // argument, and 6 does not even with true.
        assertTrue(AdConfig.isBannerShown("main", 5, false));
        assertFalse(AdConfig.isBannerShown("main", 6, true));
    }

    @Test
    public void appWallReadersFallBackToTheGiftDefaults() {
        // With nothing stored, both readers give 2 and the version is null.
        assertEquals(2, PermissionUtil.getLimit("dialog"));
        assertEquals(2, PermissionUtil.getInt("banner"));
        assertNull(PermissionUtil.getLocalVersion());
        HashMap<String, Object> stored = new HashMap<>();
        stored.put("show_limit_dialog", 0);
        stored.put("version", "v9");
        // The 0 stored for show_limit_dialog is returned as it is, not replaced by the default of
        // 2.
        PermissionUtil.getPrefsHelper().update(stored);
        assertEquals(0, PermissionUtil.getLimit("dialog"));
        assertEquals("v9", PermissionUtil.getLocalVersion());
    }
}
