package app.db;

import android.app.Application;

/**
 * Passes the application to the ApplicationBoundHelper constructor and adds nothing else.
 */
public final class RingtoneTopicsHelper extends ApplicationBoundHelper {
    public RingtoneTopicsHelper(Application application) {
        super(application);
    }
}
