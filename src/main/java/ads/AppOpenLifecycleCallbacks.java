/*
 * Decides on each activity start whether to show or preload the app-open ad held by AdManager.
 * Create, pause and stop record the current elapsed-realtime in lastActiveTime. Start compares the
 * gap since that stamp with the retry and reopen intervals, then records the time again. The first
 * start after a create is skipped through isFreshLaunch, so only a return to an already created
 * activity can lead to an ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.ads.AdStateManager;
import app.ads.config.AdConfig;
import app.log.ActivityTracker;
import app.rating.RateDialog;
import ads.exit.FrequencyGatedAd;
import appwall.gift2.GiftDialog;
import com.prisario.adv.AdManager;
import appwall.AppState;

public final class AppOpenLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    
    /**
     * The latest create, pause, stop or start time; onActivityStarted measures the time away from
     * it.
     */
    private long lastActiveTime;
    /**
     * Set on every create and cleared by the next start.
     */
    private boolean isFreshLaunch;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.lastActiveTime = SystemClock.elapsedRealtime();
        this.isFreshLaunch = true;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityTracker.untrack(activity);
        RateDialog.dismissFor(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AdStateManager.cancelScheduledReset();
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long previousTime = this.lastActiveTime;
        boolean freshLaunch = this.isFreshLaunch;
        boolean adCondition = false;


        if (freshLaunch) {
            this.isFreshLaunch = false;
        } else {
            // Nothing is shown while the ignore-limit flag is raised or the gift dialog is
            // showing, but the slot refresh below still runs.
            if (!(AdStateManager.isIgnoreLimit() || GiftDialog.isCurrentShowing())) {

                // A retry interval of -1 removes the time gate. Otherwise the gap must reach the
                // larger of the two intervals: with retry 30,000 and reopen 60,000, a 45,000 ms
                // absence fails and a 60,000 ms absence passes.
                boolean retryLessZero = AdStateManager.getRetryInterval() == -1;
                boolean adTimeCondition = (currentTimeMillis - previousTime) >= Math.max(AdStateManager.getRetryInterval(), AdConfig.getReopenDialogInterval());
                boolean intervalCondition = retryLessZero || adTimeCondition;


                if (intervalCondition && AdStateManager.getActivityFilter().canShow(activity)) {
                    // If the ad is ready, it is shown and the session show count of
                    // frequency-gated ads is reset; if not, a load starts so that a later start
                    // can show it.
                    if (AdManager.getInstance().isReady("ADMOB_APP_OPEN")) {
                        adCondition = true;

                        FrequencyGatedAd.resetSessionShowCount();
                        AdManager.getInstance().show(activity);
                    } else {
                        AdManager.getInstance().load("ADMOB_APP_OPEN");
                    }
                }


                if (!adCondition && adTimeCondition && AdStateManager.getAdInterceptor().canShow(activity)) {
                    AppState.getInstance();
                }

            }
            // After more than 60,000 ms away, expired ad slots are refreshed whether or not an ad
            // was shown.
            if (currentTimeMillis - previousTime > 60000) {
                AdManager.getInstance().getAdController().refreshExpiredSlots();
            }
        }

        // Because the time is recorded again here, the next start measures from this start and not
        // from an earlier pause.
        this.lastActiveTime = currentTimeMillis;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.lastActiveTime = SystemClock.elapsedRealtime();
    }
}
