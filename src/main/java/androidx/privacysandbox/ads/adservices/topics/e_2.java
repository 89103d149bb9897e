package androidx.privacysandbox.ads.adservices.topics;

import android.app.Application;

/**
 * Base of a helper bound to the application; the app keeps one and calls nothing on it.
 */
public class e_2 {
    public e_2(Application application) {
    }
}
