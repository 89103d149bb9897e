/*
 * Starts pending ad loads, one per message, on the given looper, keeping at least delayMs between
 * them.
 */
package ads.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import ads.BaseAd;

import app.log.AppLog;

final class AdLoadHandler extends Handler {
    final AdCacheManager manager;

    AdLoadHandler(AdCacheManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            AdCacheManager manager = this.manager;
            BaseAd ad = (BaseAd) manager.pending.remove(0);
            ad.addListener(new AdLoadCallback(manager, ad));
            try {
                // Recorded before load() so loadAd's spacing counts from the start of this load;
                // an exception from load() is swallowed and the queue keeps going.
                manager.lastLoadTime = SystemClock.elapsedRealtime();
                ad.load();
            } catch (Exception exception) {
                if (AppLog.inCompany) {
                }
            }
            // Later ads follow at full delayMs spacing, so three queued ads start at about 0, 500
            // and 1000 ms.
            if (!manager.pending.isEmpty() && !hasMessages(0)) {
                sendEmptyMessageDelayed(0, manager.delayMs);
            }
        }
    }
}
