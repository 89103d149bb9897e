package androidx.browser.customtabs;

import app.ringtone.util.LegacyPreferences;

/**
 * The ORDER BY of the library list, from the sort menu's choice: key_main_sort (0 tracks, 1 albums,
 * 2 artists, 3 duration, 4 type, 5 date added, 6 A–Z) and key_main_sort_reverse (descending).
 */
public final class AudioQueryHelper {
    private static final String[] COLUMNS = {"title", "album", "artist", "duration", "extension", "date", "spell"};

    public static String getQuerySuffix() {
        int sort = LegacyPreferences.getInstance().getInt(5, "key_main_sort");
        boolean reverse = LegacyPreferences.getInstance().getBoolean("key_main_sort_reverse", true);
        String column = COLUMNS[sort >= 0 && sort < COLUMNS.length ? sort : 5];
        return " order by " + column + " collate nocase" + (reverse ? " desc" : " asc") + ", _id";
    }
}
