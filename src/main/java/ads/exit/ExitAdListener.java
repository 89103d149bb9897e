package ads.exit;

import ads.AdStateListener;

import app.log.ActivityTracker;

/**
 * Listens to an ExitAdShower's interstitial. Opening the ad records the shower's activity with
 * ActivityTracker. Closing it posts an ExitRetryTask on the shower's main-thread handler, which
 * runs the exit action 2000 ms later.
 */
final class ExitAdListener implements AdStateListener {
    final ExitAdShower exitShower;

    ExitAdListener(ExitAdShower shower) {
        this.exitShower = shower;
    }

    @Override
    public final void onReadyToShow() {
    }

    @Override
    public final void onLoaded(boolean log) {
    }

    @Override
    public final void onAdClosed() {
        exitShower.handler.postDelayed(new ExitRetryTask(this), 2000);
    }

    @Override
    public final void onAdOpened() {
        final ExitAdShower exitAdShower = this.exitShower;
        ActivityTracker.trackActivity(exitAdShower.activity);
    }
}
