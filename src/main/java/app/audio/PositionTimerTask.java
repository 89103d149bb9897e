/*
 * On each tick, sends message 1 to the owner's handler, which moves the work onto that handler's
 * looper.
 */
package app.audio;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
    final ResolutionDialogTask owner;

    PositionTimerTask(ResolutionDialogTask resolutionDialogTask) {
        this.owner = resolutionDialogTask;
    }

    @Override
    public final void run() {
        this.owner.handler.sendEmptyMessage(1);
    }
}
