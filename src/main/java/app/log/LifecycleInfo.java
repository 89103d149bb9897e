package app.log;

import android.content.Context;

/**
 * One lifecycle event: its type (ActivityTracker.EVENT_*), the activity or service it concerns,
 * and the counts after it.
 */
public final class LifecycleInfo {
    private final int eventType;
    private final Context context;
    private final int activityCount;
    private final int serviceCount;

    LifecycleInfo(int eventType, Context context, int activityCount, int serviceCount) {
        this.eventType = eventType;
        this.context = context;
        this.activityCount = activityCount;
        this.serviceCount = serviceCount;
    }

    public int getEventType() {
        return eventType;
    }

    public Context getContext() {
        return context;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }
}
