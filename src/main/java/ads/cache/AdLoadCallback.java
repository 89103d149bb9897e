/*
 * Receives the outcome of one ad's load and detaches itself. On success it gives the ad to a
 * waiting callback; on failure it starts a load in another allowed slot.
 */
package ads.cache;

import java.util.List;

import ads.AdStateListener;
import ads.BaseAd;

import app.log.AppLog;

final class AdLoadCallback implements AdStateListener {
    final AdCacheManager manager;
    private final BaseAd ad;

    AdLoadCallback(AdCacheManager manager, BaseAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public final void onReadyToShow() {
    }

    @Override
    public final void onLoaded(boolean success) {
        BaseAd ad = this.ad;
        ad.removeListener(this);
        if (AppLog.inCompany) {
        }
        AdCacheManager manager = this.manager;
        if (success) {
            // With no waiter the ad stays in its slot for takeReady; otherwise the most recently
            // added callback gets it, its slot is cleared and a refill is queued.
            List<AdReadyCallback> listeners = AdCacheManager.listenersFor(manager, ad.getGroupName());
            if (listeners.isEmpty()) {
                return;
            }
            AdReadyCallback listener = listeners.remove(listeners.size() - 1);
            if (listener != null) {
                manager.slotsFor(ad.getGroupName()).remove(ad.getIndex());
                listener.onAdReady(ad);
                manager.loadAd(ad.getGroupName(), false, -1, null);
            }
            return;
        }
        AdSlots slots = manager.slotsFor(ad.getGroupName());
        slots.removeFailed();
        int[] indexes = ad.getIndexes();
        int index = ad.getIndex();
        // Only indexes after the ad's own one are tried: for {0, 1, 2} with index 0 failing, slot
        // 1 ready and slot 2 empty, it loads into 2 and passes the same array on.
        for (int i : indexes) {
            if (i == index) {
                index = -1;
            } else if (index == -1) {
                BaseAd other = slots.get(i);
                if (other == null || other.getState() > 2) {
                    manager.loadAd(ad.getGroupName(), false, i, indexes);
                    return;
                }
            }
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdOpened() {
    }
}
