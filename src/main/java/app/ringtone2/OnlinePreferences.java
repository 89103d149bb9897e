package app.ringtone2;

import androidx.core.graphics.PreferenceHelper;

/**
 * Holds one shared preferences helper built on the "online_preference" name. It is created lazily
 * on first use, and later calls return the same instance.
 */
public final class OnlinePreferences extends PreferenceHelper {

    private static OnlinePreferences instance;

    private OnlinePreferences() {
        super("online_preference");
    }

    public static OnlinePreferences getInstance() {
        // The null check is repeated inside the class lock, so two threads racing on first use
        // still create only one instance.
        if (instance == null) {
            synchronized (OnlinePreferences.class) {
                if (instance == null) {
                    instance = new OnlinePreferences();
                }
            }
        }
        return instance;
    }
}
