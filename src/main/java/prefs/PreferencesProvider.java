package prefs;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Supplies the SharedPreferences a PreferenceHelper works on.
 */
public interface PreferencesProvider {
    SharedPreferences getSharedPreferences(Application application);
}
