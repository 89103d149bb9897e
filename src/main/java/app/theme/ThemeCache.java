/*
 * Singleton over a preference file named theme_cache_file that reads the stored theme id and
 * night-mode flag. getTheme returns lightTheme in both branches, and it writes 1 under theme_id
 * when the value read is not 1.
 */
package app.theme;

import androidx.core.graphics.PreferenceHelper;

public final class ThemeCache {
    private static ThemeCache sInstance;
    private final PreferenceHelper prefs;

    static {
        ThemeCache.sInstance = null;
    }

    private ThemeCache() {
        this.prefs = new PreferenceHelper("theme_cache_file");
    }

    public static ThemeCache getInstance() {
        // The instance is created lazily on the first call, without locking.
        if (ThemeCache.sInstance == null) {
            ThemeCache.sInstance = new ThemeCache();
        }
        return ThemeCache.sInstance;
    }

    public final PopupMenuTheme getTheme() {
        final PreferenceHelper prefs = this.prefs;
        final int n = prefs.getInt(1, "theme_id");
        final PopupMenuTheme lightTheme = ThemeManager.lightTheme;
        if (n == 1) {
            return lightTheme;
        }
        prefs.putInt(1, "theme_id");
        return lightTheme;
    }

    public final boolean isNightMode() {
        return this.prefs.getBoolean("theme_night_mode", false);
    }
}
