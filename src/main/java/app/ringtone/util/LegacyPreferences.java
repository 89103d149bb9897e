/*
 * Lazily created singleton preference helper whose construction deletes a fixed set of obsolete
 * keys from its backing shared preferences.
 */
package app.ringtone.util;

import android.content.SharedPreferences;

import app.ringtone.OnlineCategoryParser;

public final class LegacyPreferences extends androidx.core.graphics.PreferenceHelper {
    private static LegacyPreferences instance = null;
    /**
     * Each of these keys that is present is removed when the singleton is first built in a
     * process.
     */
    private static final String[] obsoleteKeys = {"key_app_skin", "totalsize", "fragment_index", "fragment_state", "key_folder_show", "add_entity_count", "current_data_index", "uri_path", "addserver", "enterapp", "showgiftdialog", "add_ad", "curretn_audio_entity"};

    // Removes keys left over from older versions
    private LegacyPreferences() {
        super(new OnlineCategoryParser());
        SharedPreferences preferences = getSharedPreferences();
        // A null store skips the cleanup entirely.
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            boolean removed = false;
            // Each key is checked against a fresh getSharedPreferences result, and only keys that
            // are present are queued on the single editor.
            for (String str : obsoleteKeys) {
                SharedPreferences current = getSharedPreferences();
                boolean contains = current == null ? false : current.contains(str);
                if (contains) {
                    edit.remove(str);
                    removed = true;
                }
            }
            // The write is applied only when something was removed; apply saves asynchronously.
            if (removed) {
                edit.apply();
            }
        }
    }

    public static LegacyPreferences getInstance() {
        // The null check is repeated inside the class lock so two threads racing on first access
        // build only one instance.
        if (instance == null) {
            synchronized (LegacyPreferences.class) {
                if (instance == null) {
                    instance = new LegacyPreferences();
                }
            }
        }
        return instance;
    }
}
