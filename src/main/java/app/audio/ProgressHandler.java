/*
 * Handles the timer's message 1 on the given looper to drive a ResolutionDialogTask's segment
 * playback. Once under 100 ms of the segment remain, it stops the timer and restarts playback with
 * a full segment. Otherwise it runs onTick and reports the current position.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.model.IntRange;

final class ProgressHandler extends Handler {
    final ResolutionDialogTask owner;

    ProgressHandler(ResolutionDialogTask resolutionDialogTask, Looper looper) {
        super(looper);
        this.owner = resolutionDialogTask;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            ResolutionDialogTask resolutionDialogTask = this.owner;
            // Less than 100 ms left counts as the segment's end; remaining is refilled to
            // segmentLength before playback restarts.
            if (resolutionDialogTask.remaining < 100) {
                resolutionDialogTask.cancelTimer();
                resolutionDialogTask.remaining = resolutionDialogTask.segmentLength;
                resolutionDialogTask.startPlayback(true, resolutionDialogTask.player, 0);
            } else {
                ResolutionDialogTask.onTick(resolutionDialogTask);
                int index = resolutionDialogTask.currentIndex;
                // The bounds check skips reporting when the index is unset or stale, for example
                // -1.
                if (index >= 0 && index < resolutionDialogTask.ranges.size()) {
                    // Range start plus elapsed time minus offset; for example, start 5000, length
                    // 3000, remaining 1000 and offset 0 give 7000.
                    int position = ((IntRange) resolutionDialogTask.ranges.get(resolutionDialogTask.currentIndex)).getStart()
                            + resolutionDialogTask.segmentLength - resolutionDialogTask.remaining - resolutionDialogTask.offset;
                    resolutionDialogTask.onPlayStateChanged(true);
                    resolutionDialogTask.onProgress(0, position, resolutionDialogTask.player);
                }
            }
        }
    }
}
