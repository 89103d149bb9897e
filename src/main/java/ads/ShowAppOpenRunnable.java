/*
 * Carries an AppOpenAdManager and an activity to the post-layout callback set up in showAd; run
 * then shows the loaded ad in that activity.
 */
package ads;

import android.app.Activity;

public final class ShowAppOpenRunnable implements Runnable {
    public final AppOpenAdManager manager;
    public final Activity activity;

    public ShowAppOpenRunnable(AppOpenAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppOpenAdManager.showLoadedAd(manager, activity);
    }
}
