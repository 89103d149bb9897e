package ads.exit;

import app.log.ActivityTracker;

/**
 * Runs two seconds after the exit ad closes. It resets ActivityTracker and then runs the exit
 * action. The cast holds because exitAction is a final field always created as an ExitFinisher.
 */
public final class ExitRetryTask implements Runnable {
    public final ExitAdListener listener;

    public ExitRetryTask(ExitAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final ExitAdListener adListener = this.listener;
        ActivityTracker.resetTracking();
        ExitFinisher finisher = (ExitFinisher) adListener.exitShower.exitAction;
        finisher.run();
    }
}
