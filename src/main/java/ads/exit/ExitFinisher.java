package ads.exit;

import app.ads.AdStateManager;

/**
 * Exit action of an ExitAdShower: runs the shower's close action if it is set, then always calls
 * AdStateManager.markPendingReset.
 */
final class ExitFinisher implements Runnable {
    final ExitAdShower exitShower;

    ExitFinisher(ExitAdShower shower) {
        this.exitShower = shower;
    }

    @Override
    public final void run() {
        if (exitShower.closeAction != null) {
            exitShower.closeAction.run();
        }
        AdStateManager.markPendingReset();
    }
}
