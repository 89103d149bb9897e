package app.db;

import android.app.Application;

/**
 * Base of a helper bound to the application; the app keeps one and calls nothing on it.
 */
public class ApplicationBoundHelper {
    public ApplicationBoundHelper(Application application) {
    }
}
