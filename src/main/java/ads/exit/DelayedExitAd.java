/*
 * Shows a supplied interstitial and then finishes the host activity. onInterstitial attaches an
 * AdCloseListener and posts a TimeoutFinisher on the main-thread handler. The ad's close or open
 * event, or the timeout, then reaches finishIfNeeded. That call does nothing until markShown has
 * been called, and the finishRequested flag limits it to a single finish.
 */
package ads.exit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdStateListener;
import ads.InterstitialAdController;

import app.ads.AdStateManager;
import app.log.AppLog;

/**
 * Shows a full-screen ad before leaving: the close action runs when the ad is closed,
 * or after 3 seconds if the ad has not been opened by then.
 */
public final class DelayedExitAd extends app.theme.ThemeOrCallback {
    InterstitialAdController adRequest;

    private boolean finishRequested = false;

    private Activity activity;
    private boolean shown;

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable timeoutTask = new TimeoutFinisher(this);
    AdStateListener adListener = new AdCloseListener(this);
    Runnable closeAction;

    /**
     * Finishes at most once per instance. It returns early if a finish was already requested, if
     * markShown was never called, or if there is no activity. It skips finish() when the activity
     * is already finishing or destroyed.
     */
    static void finishIfNeeded(DelayedExitAd d) {
        if (d.finishRequested || !d.isShown() || d.activity == null) return;
        d.finishRequested = true;
        if (!d.activity.isFinishing() && !d.activity.isDestroyed()) {
            d.activity.finish();
        }
    }

    public DelayedExitAd(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInterstitial(InterstitialAdController interstitialAd, boolean showInterstitial) {
        if (AppLog.inCompany) {
        }
        AdStateManager.resetAndLoad();
        if (interstitialAd == null) {
            // With no ad, the timeout path runs at once, so the close action still runs and the
            // activity may still finish.
            timeoutTask.run();
            return;
        }
        adRequest = interstitialAd;
        AdStateManager.markLoading();
        interstitialAd.addListener(adListener);
        interstitialAd.show(activity);
        // Posted after show(). If neither a close nor an open event cancels it within 3000 ms,
        // TimeoutFinisher detaches the listener and proceeds.
        handler.postDelayed(timeoutTask, 3000);
    }

    @Override
    public final boolean shouldShowInterstitial() {
        return false;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void markShown() {
        shown = true;
    }

    public final void setCloseAction(Runnable callback) {
        this.closeAction = callback;
    }
}
