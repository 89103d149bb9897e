/*
 * Relays ad events to a DelayedExitAd. Opening or closing the ad cancels its pending timeout.
 * Closing also runs the close action if one is set. Both then ask the DelayedExitAd to finish its
 * activity.
 */
package ads.exit;

import ads.AdStateListener;

final class AdCloseListener implements AdStateListener {
    final DelayedExitAd exitAd;

    AdCloseListener(DelayedExitAd d) {
        this.exitAd = d;
    }

    @Override
    public final void onReadyToShow() {
    }

    @Override
    public final void onLoaded(boolean log) {
    }

    @Override
    public final void onAdClosed() {
        exitAd.handler.removeCallbacks(exitAd.timeoutTask);
        if (exitAd.closeAction != null) {
            exitAd.closeAction.run();
        }
        DelayedExitAd.finishIfNeeded(exitAd);
    }

    @Override
    public final void onAdOpened() {
        DelayedExitAd.finishIfNeeded(exitAd);
        exitAd.handler.removeCallbacks(exitAd.timeoutTask);
    }
}
