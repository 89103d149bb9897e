package app.ringtone2;

import androidx.core.graphics.n_2;

public final class OnlinePreferences extends n_2 {

    private static OnlinePreferences instance;

    private OnlinePreferences() {
        super("online_preference");
    }

    public static OnlinePreferences getInstance() {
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
