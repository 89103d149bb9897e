/*
 * Keeps, as one process-wide instance, the Application, the open activities ordered by last
 * resume, and the running services. It forwards each lifecycle event to its listeners as a
 * LifecycleInfo. install registers it for activity callbacks, while services must report
 * themselves through onServiceCreated and onServiceDestroyed. Listeners sit in a copy-on-write
 * list, so one can be added or removed during a dispatch.
 */
package app.log;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Application, the open activities (oldest first) and the running services, and tells
 * its listeners of each lifecycle event.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The event codes carried as LifecycleInfo's type: activity events in lifecycle order, then
     * the two service events.
     */
    public static final int EVENT_CREATED = 1;
    public static final int EVENT_STARTED = 2;
    public static final int EVENT_RESUMED = 3;
    public static final int EVENT_PAUSED = 4;
    public static final int EVENT_STOPPED = 5;
    public static final int EVENT_DESTROYED = 6;
    public static final int EVENT_SERVICE_CREATED = 7;
    public static final int EVENT_SERVICE_DESTROYED = 8;

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Application application;
    private final ArrayList<Activity> activities = new ArrayList<>();
    private final ArrayList<Service> services = new ArrayList<>();
    private final CopyOnWriteArrayList<AudioStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean debug;
    /** Set once the splash has handed over; cleared when the last activity goes. */
    private boolean started;

    /** The activity an exit ad is showing over, until the app exits or it is destroyed. */
    private static Activity adActivity;

    public static void trackActivity(Activity activity) {
        adActivity = activity;
    }

    public static void untrack(Activity activity) {
        if (adActivity == activity) {
            adActivity = null;
        }
    }

    public static void resetTracking() {
        adActivity = null;
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void install(Application app) {
        // Installing the same Application again does nothing, so callbacks are never registered
        // twice; a different one starts the activity list afresh.
        if (application != app) {
            application = app;
            activities.clear();
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication2() {
        return application;
    }

    public Activity getTopActivity() {
        // The last entry is the most recently resumed activity, because onActivityResumed moves
        // each resumed activity to the end; null when none is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivities() {
        // Loops over a copy because finishing can lead to onActivityDestroyed removing entries
        // from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** True once the app has passed its splash screen (see setStarted). */
    public boolean isExiting() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void addListener(AudioStateListener listener) {
        // The contains check keeps each listener in the list at most once, so it is told of an
        // event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioStateListener listener) {
        listeners.remove(listener);
    }

    public void onServiceCreated(Service service) {
        services.add(service);
        dispatch(EVENT_SERVICE_CREATED, service);
    }

    public void onServiceDestroyed(Service service) {
        services.remove(service);
        dispatch(EVENT_SERVICE_DESTROYED, service);
    }

    private void dispatch(int type, Context context) {
        if (debug) {
            Log.d("ActivityTracker", type + " " + context + " activities=" + activities.size() + " services=" + services.size());
        }
        // The counts are read after the list has changed, so a CREATED event already counts its
        // activity and a DESTROYED one no longer does.
        LifecycleInfo info = new LifecycleInfo(type, context, activities.size(), services.size());
        for (AudioStateListener listener : listeners) {
            listener.onStateChanged(info);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        dispatch(EVENT_CREATED, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatch(EVENT_STARTED, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moving the activity to the end keeps the list ordered by last resume; an activity
        // created before install is not in the list and is not added here.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
        dispatch(EVENT_RESUMED, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(EVENT_PAUSED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(EVENT_STOPPED, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // After the last screen closes, an activity launched while the process lives sees
        // isExiting return false until setStarted(true) is called again.
        if (activities.isEmpty()) {
            started = false;
        }
        dispatch(EVENT_DESTROYED, activity);
    }
}
