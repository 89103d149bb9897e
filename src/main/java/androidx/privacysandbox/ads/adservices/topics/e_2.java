package androidx.privacysandbox.ads.adservices.topics;

import android.app.Application;

/**
 * The app's base of RingtoneTopicsHelper: it keeps the application it was made with.
 */
public class e_2 {
    protected final Application application;

    public e_2(Application application) {
        this.application = application;
    }
}
