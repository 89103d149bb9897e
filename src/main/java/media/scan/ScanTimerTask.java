/*
 * Runs once per second on the scan's timer thread and forwards a progress callback to the
 * listener; once the task is cancelled it cancels the timer, but still reports that tick.
 */
package media.scan;

import java.util.TimerTask;

final class ScanTimerTask extends TimerTask {

    final MediaScanTask task;

    ScanTimerTask(MediaScanTask task) {
        this.task = task;
    }

    public final void run() {
        MediaScanTask task = this.task;
        if (task.listener != null) {
            if (task.cancelled) {
                task.scanTimer.cancel();
            }
            task.listener.onScanProgress();
        }
    }
}
