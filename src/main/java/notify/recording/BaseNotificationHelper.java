/*
 * Holds the context and the system NotificationManager, fetched once in the constructor, for
 * subclasses that create channels and build notifications.
 */
package notify.recording;

import android.app.NotificationManager;
import android.content.Context;

public abstract class BaseNotificationHelper {
    protected Context context;
    protected NotificationManager notificationManager;

    protected BaseNotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
