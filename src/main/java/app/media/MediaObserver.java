/*
 * Debounces changes to the external audio store. A change not caused by this observer cancels any
 * pending message and, unless a scan is running, queues one timed from the last handled change.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public final class MediaObserver extends ContentObserver {
    long lastChangeTime;
    private Handler handler = new MediaChangeHandler(this, Looper.getMainLooper());

    public MediaObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!selfChange) {
            this.handler.removeMessages(1);
            // Example: a change handled 2 s ago gives a 4000 ms delay, and one handled 10 s ago
            // gives 0.
            if (!MediaScanner.getInstance().isScanning()) {
                // at most one scan every 6 seconds
                this.handler.sendEmptyMessageDelayed(1, Math.max(0L, 6000L - (System.currentTimeMillis() - this.lastChangeTime)));
            }
        }
    }
}
