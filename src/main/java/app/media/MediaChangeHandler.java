/*
 * Runs on the main looper when the observer's delayed message arrives. It queues a scan and stamps
 * the time that the observer uses to space later scans.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MediaChangeHandler extends Handler {
    final MediaObserver owner;

    MediaChangeHandler(MediaObserver mediaObserver, Looper looper) {
        super(looper);
        this.owner = mediaObserver;
    }

    @Override
    public final void handleMessage(Message message) {
        MediaScanner.getInstance().scheduleScan();
        this.owner.lastChangeTime = System.currentTimeMillis();
    }
}
