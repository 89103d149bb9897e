package app.db;

import android.app.Application;

import androidx.privacysandbox.ads.adservices.topics.e_2;

/**
 * Passes the application to the e_2 constructor and adds nothing else.
 */
public final class RingtoneTopicsHelper extends e_2 {
    public RingtoneTopicsHelper(Application application) {
        super(application);
    }
}
