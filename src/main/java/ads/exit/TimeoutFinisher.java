/*
 * Timeout path of DelayedExitAd. It detaches the ad listener so later close or open events no
 * longer reach it, runs the close action, then tries to finish the activity.
 */
package ads.exit;

final class TimeoutFinisher implements Runnable {
    final DelayedExitAd exitAd;

    TimeoutFinisher(DelayedExitAd d) {
        this.exitAd = d;
    }

    @Override
    public final void run() {
        if (exitAd.adRequest != null) {
            exitAd.adRequest.removeListener(exitAd.adListener);
        }
        if (exitAd.closeAction != null) {
            exitAd.closeAction.run();
        }
        DelayedExitAd.finishIfNeeded(exitAd);
    }
}
