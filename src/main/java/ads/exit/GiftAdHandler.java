/*
 * Shows a supplied interstitial and listens to it as its own listener. With no ad it may open a
 * gift wall activity instead, passing itself as the callback. If neither is shown, it finishes the
 * activity when finishOnClose is set and runs onCloseAction. A shown ad runs onCloseAction when
 * closed, and finishes the activity on open when finishOnClose is set.
 */
package ads.exit;

import android.app.Activity;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GalleVioActivity;

import ads.AdStateListener;
import ads.InterstitialAdController;

import app.ads.AdStateManager;
import app.log.AppLog;
import appwall.AppState;

import appwall.selector.InterstitialSelector;

public class GiftAdHandler extends app.theme.ThemeOrCallback implements AdStateListener {

    public Activity activity;
    private Runnable onCloseAction;
    private boolean finishOnClose;

    public GiftAdHandler(Activity activity) {
        this.activity = activity;
    }

    public final boolean isFinishOnClose() {
        return finishOnClose;
    }

    public final void resetFinishOnClose() {
        finishOnClose = false;
    }

    public final void setOnCloseAction(Runnable callback) {
        this.onCloseAction = callback;
    }

    @Override
    public void onReadyToShow() {
        if (AppLog.inCompany) {
        }
    }

    @Override
    public final void onLoaded(boolean log) {
        if (AppLog.inCompany) {
        }
    }

    @Override
    public final void onAdClosed() {
        if (onCloseAction != null) {
            onCloseAction.run();
        }
        if (AppLog.inCompany) {
        }
    }

    @Override
    public void onAdOpened() {
        if (finishOnClose && activity != null) {
            activity.finish();
        }
        if (AppLog.inCompany) {
        }
    }

    @Override
    public void onInterstitial(InterstitialAdController interstitialAd, boolean showInterstitial) {
        if (interstitialAd != null) {
            interstitialAd.addListener(this);
            interstitialAd.show(activity);
        } else {
            boolean showGift = false;
            if (showInterstitial) {
                // The gift wall needs all of these: showInterstitial, a ready state outside
                // force-show mode, type 2 enabled, and type 2 flagged if a reload happened.
                if (AdStateManager.isReady()
                        && !AdStateManager.isForceShow()
                        && AdStateManager.isTypeEnabled(2)
                        && (!AdStateManager.isReloaded()
                        || AdStateManager.isTypeFlagged(2))) {
                    // Example: with a limit of 3, a type-2 count of 2 allows the wall and a count
                    // of 3 blocks it.
                    int limit = AdStateManager.getTypeLimit(2);
                    // A negative limit means there is no limit
                    showGift = limit < 0 || AdStateManager.getTypeCount(2) < limit;
                }
            }
            if (showGift) {
                // Show gift wall
                GiftEntity entity = (GiftEntity) AppState.getInstance().getDataSource().filterGifts(new InterstitialSelector());
                // If the selector finds no gift, control falls through to the same finish and
                // close steps used when no gift was allowed.
                if (entity != null) {
                    GalleVioActivity.start(activity, entity, this);
                    // Returns early, so neither the finish nor the close action runs here when the
                    // gift wall starts.
                    return;
                }
            }
            if (finishOnClose && activity != null) {
                activity.finish();
            }
            if (onCloseAction != null) {
                onCloseAction.run();
            }
        }
    }

    @Override
    public boolean shouldShowInterstitial() {
        return !AdStateManager.isForceShow() && AdStateManager.isTypeEnabled(2);
    }
}
