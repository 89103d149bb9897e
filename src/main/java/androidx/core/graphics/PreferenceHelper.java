/*
 * Each getter and putter first calls getSharedPreferences, which opens the file once and caches
 * it. Getters pass their default through, and putters save each value with apply, which writes to
 * disk asynchronously. update batches many writes and removals into one editor, choosing a typed
 * put for each value. setup moves keys from another file through the same typed put.
 */
package androidx.core.graphics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

import app.log.ActivityTracker;
import prefs.PreferencesProvider;

/**
 * The app's SharedPreferences wrapper: one named file (or the file a provider gives), opened on
 * first use. Until the application is known getSharedPreferences() is null, reads give their
 * default and writes are dropped.
 */
public class PreferenceHelper {
    /**
     * Each constructor sets exactly one of name and provider. getSharedPreferences uses the
     * provider whenever it is non-null.
     */
    private final String name;
    private final PreferencesProvider provider;
    /**
     * Stays null until an application is available, so every call tries to open the file again
     * until then.
     */
    private SharedPreferences preferences;

    public PreferenceHelper(String name) {
        this.name = name;
        this.provider = null;
    }

    public PreferenceHelper(PreferencesProvider provider) {
        this.name = null;
        this.provider = provider;
    }

    /**
     * Synchronized so that concurrent first calls open the file only once and all get the same
     * instance.
     */
    public final synchronized SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            Application application = ActivityTracker.getInstance().getApplication2();
            if (application != null) {
                preferences = provider != null ? provider.getSharedPreferences(application) : application.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    public final boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The default comes before the key here and in putInt and getLong, unlike getBoolean and
     * putString.
     */
    public final int getInt(int def, String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? def : sp.getInt(key, def);
    }

    public final void putInt(int value, String key) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public final long getLong(long def, String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? def : sp.getLong(key, def);
    }

    public final void putString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Same as putValues: both run update with no keys to remove.
     */
    public final void putAll(Map values) {
        update(values);
    }

    public final void putValues(Map values) {
        update(values);
    }

    /**
     * Writes every entry of values (a null value removes its key) and removes the keys given
     * after it, in one edit. values may be null.
     */
    public final void update(Map values, String... removeKeys) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (values != null) {
            // Keys must be Strings. Any other key throws ClassCastException before apply, so
            // nothing from the batch is saved.
            for (Object o : values.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                put(editor, (String) entry.getKey(), entry.getValue());
            }
        }
        for (String key : removeKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Moves the given keys out of an older file (null: the default preferences) into this one,
     * where they are still present there.
     */
    public final void setup(String oldName, String... keys) {
        SharedPreferences sp = getSharedPreferences();
        Application application = ActivityTracker.getInstance().getApplication2();
        if (sp == null || application == null) {
            return;
        }
        SharedPreferences old = oldName == null ? PreferenceManager.getDefaultSharedPreferences(application) : application.getSharedPreferences(oldName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        SharedPreferences.Editor oldEditor = old.edit();
        // getAll is read once, and containsKey separates a missing key from a present one, so only
        // keys that exist in the old file move.
        Map all = old.getAll();
        boolean moved = false;
        for (String key : keys) {
            if (all.containsKey(key)) {
                put(editor, key, all.get(key));
                oldEditor.remove(key);
                moved = true;
            }
        }
        // With keys {"a","b"} and only "b" in the old file, b alone is copied and removed there.
        // With neither present, both editors are dropped unapplied. The new file is applied before
        // the old one loses the keys.
        if (moved) {
            editor.apply();
            oldEditor.apply();
        }
    }

    /**
     * Picks the editor method by the value's runtime type. The Set is assumed to hold Strings.
     * Anything else, such as a Double 1.5, is stored as its String.valueOf text, "1.5".
     */
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }
}
