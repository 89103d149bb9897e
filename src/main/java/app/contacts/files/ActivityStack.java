/*
 * Keeps a process-wide singleton list of activities with no duplicates. removeActivity acts only
 * on an activity that was added: it drops it from the list and also finishes it.
 */
package app.contacts.files;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {
    private static ActivityStack instance;
    private final ArrayList activities = new ArrayList();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public final void addActivity(Activity activity) {
        ArrayList list = activities;
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    public final void removeActivity(Activity activity) {
        ArrayList list = activities;
        if (list.contains(activity)) {
            list.remove(activity);
            activity.finish();
        }
    }
}
