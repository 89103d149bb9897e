/*
 * Stores ad and gift-dialog settings in one preference store and reads them back with fallback
 * values. saveAdConfig writes a GiftVersion's per-classify values in a single putAll, building
 * keys from the classify name with the prefixes "interval_", "interstitial_" and "banner_", and
 * the getters rebuild the same keys. The store is created once, lazily and under a lock. The max
 * click count is cached in a static field that each save resets, so the next read reloads it.
 */
package app.ads.config;

import android.content.SharedPreferences;

import androidx.constraintlayout.widget.StringUtil;
import androidx.core.graphics.PreferenceHelper;
import androidx.core.text.StringHelper;

import app.ads.ClassifyInterval;

import app.gift.GiftVersion;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdConfig {
    /**
     * A value of -1 means not loaded yet. getMaxClickCount fills it and saveAdConfig resets it
     * after writing new values.
     */
    private static int maxClickCountCache = -1;
    /**
     * Volatile so that the unlocked first check in getPreferences only sees a helper after setup
     * has run on it.
     */
    private static volatile PreferenceHelper prefs;

    /**
     * The stored banner value is a string of ids with any non-digit run as separator. For example,
     * "3,7" with id 7 splits into "3" and "7", and the second matches, so the result is true. A
     * missing key gives defaultVal, and a present key with no match gives false.
     */
    public static boolean isBannerShown(String key, int id, boolean defaultVal) {
        String prefKey = StringHelper.concat("banner_", key);
        PreferenceHelper helper = getPreferences();
        SharedPreferences sp = helper.getSharedPreferences();
        if (sp == null ? true : !sp.contains(prefKey)) {
            return defaultVal;
        }
        sp = helper.getSharedPreferences();
        String data = sp != null ? sp.getString(prefKey, null) : null;
        if (data != null) {
            String[] items = data.split("\\D+");
            for (String item : items) {
                int value = StringUtil.parseInt(-1, item);
                if (id == value) return true;
            }
        }
        return false;
    }

    private static PreferenceHelper getPreferences() {
        if (prefs != null) return prefs;

        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a helper.
        synchronized (AdConfig.class) {
            if (prefs != null) return prefs;

            PreferenceHelper pref = new PreferenceHelper("preference_advertisement");
            pref.setup(null,
                    "preference_key_adv_rate_again", "preference_key_rate_dialog_count", "rate_reset_count");
            // prefs is assigned only after setup, so other threads never get a half-configured
            // helper.
            prefs = pref;
            return prefs;
        }
    }

    /**
     * For a classify named "home", this writes "interval_homemain", "interval_homeextra",
     * "interstitial_homeflags" and "banner_home". If a classify appears twice, the later item's
     * values replace the earlier ones in the map.
     */
    public static void saveAdConfig(GiftVersion gift) {
        ArrayList<ClassifyInterval> intervals = gift.getClassifyIntervalList();
        HashMap<String, Object> extra = new HashMap<>();

        for (ClassifyInterval item : intervals) {
            extra.put("interval_" + item.getClassify() + "main", item.getMainCount());
            extra.put("interval_" + item.getClassify() + "extra", item.getExtraCount());
            extra.put("interstitial_" + item.getClassify() + "flags", item.getFlags());
            extra.put("banner_" + item.getClassify(), item.getBanner());
        }

        Object val = gift.getGiftDialogShowStyle();
        extra.put("gift_dialog_show_style", val);

        // A negative index writes nothing, so the value stored earlier for this key stays in
        // place.
        if (gift.getClassifyIndex() >= 0) {
            val = gift.getClassifyIndex();
            extra.put("gift_dialog_interval_count", val);
        }

        val = gift.getMaxCount();
        extra.put("reopen_dialog_interval", val);

        val = gift.getShowCount();
        extra.put("max_click_count", val);

        getPreferences().putAll(extra);
        // Clearing the cache after putAll makes the next getMaxClickCount read the value just
        // saved.
        maxClickCountCache = -1;
    }

    public static boolean isRateAdEnabled() {
        return getPreferences().getBoolean("preference_key_adv_rate", true);
    }

    public static int getAppOpenCount() {
        return getPreferences().getInt(0, "app_open_count");
    }

    public static int getGiftDialogIntervalCount(int defaultVal) {
        return getPreferences().getInt(defaultVal, "gift_dialog_interval_count");
    }

    public static int getGiftDialogShowStyle() {
        return getPreferences().getInt(0, "gift_dialog_show_style");
    }

    public static int getIntervalMain(int defaultVal, String key) {
        return getPreferences().getInt(defaultVal, "interval_" + key + "main");
    }

    public static int getMaxClickCount() {
        if (maxClickCountCache == -1) {
            PreferenceHelper pref = getPreferences();
            // The fallback is 3 when the key was never saved.
            maxClickCountCache = pref.getInt(3, "max_click_count");
        }
        return maxClickCountCache;
    }

    public static int getReopenDialogInterval() {
        return getPreferences().getInt(40000, "reopen_dialog_interval");
    }

    public static boolean isFirstStart() {
        return getPreferences().getBoolean("preference_key_adv_first_start", true);
    }

    public static boolean isInterstitialEnabled(String key, boolean defaultVal) {
        PreferenceHelper pref = getPreferences();
        // -1 marks an absent key, which returns defaultVal. Otherwise only bit 0 counts: flags 5
        // gives true, and flags 4 gives false.
        int val = pref.getInt(-1, "interstitial_" + key + "flags");
        return val >= 0 ? (val & 1) == 1 : defaultVal;
    }

    public static void setAppOpenCount(int val) {
        PreferenceHelper pref = getPreferences();
        pref.putInt(val, "app_open_count");
    }

    public static void setRateAdEnabled(boolean val) {
        getPreferences().putBoolean("preference_key_adv_rate", val);
    }

    public static void markFirstStartDone() {
        getPreferences().putBoolean("preference_key_adv_first_start", false);
    }
}
