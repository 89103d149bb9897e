/*
 * Keeps, per ad group key, a fixed array of ad slots and a list of callbacks waiting for an ad,
 * and spaces ad loads at least delayMs apart. requestAd and takeAd hand over a ready ad at once
 * and call loadAd for a refill. loadAd creates the ad, stores it in a slot and appends it to
 * pending. AdLoadHandler then loads pending ads one by one on the main looper, and AdLoadCallback
 * passes each success to a waiting callback.
 */
package ads.cache;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ads.AdStateManager;

import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.BaseAd;

import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.ToastUtils;

/**
 * 加载广告防抖器
 */
public final class AdCacheManager {

    /**
     * Group key to callbacks still waiting for an ad; requestAd adds each callback at most once
     * and AdLoadCallback takes from the end.
     */
    private final HashMap listenersByKey;
    private final HashMap slotsByKey;
    final LinkedList pending;
    int delayMs;
    /**
     * Set by AdLoadHandler just before each load; loadAd measures the wait for the next load from
     * it.
     */
    long lastLoadTime;
    private final Handler handler;

    public AdCacheManager() {
        listenersByKey = new HashMap();
        slotsByKey = new HashMap();
        pending = new LinkedList();
        delayMs = 500;
        handler = new AdLoadHandler(this, Looper.getMainLooper());
    }

    static final List listenersFor(AdCacheManager manager, String key) {
        List list = (List) manager.listenersByKey.get(key);
        if (list == null) {
            list = new LinkedList();
            manager.listenersByKey.put(key, list);
        }
        return list;
    }

    /**
     * A non-forced call is dropped while AdStateManager.isForceShow() is true. An index of -1
     * picks the first slot that is empty or whose ad has a state above 2; when none is free the
     * index stays -1, put ignores it and the ad is only queued.
     */
    final void loadAd(String key, boolean force, int index, int[] allowedIndexes) {
        if (!force) {
            if (AdStateManager.isForceShow()) {
                if (AppLog.inCompany) {
                    ToastUtils.showToast(ActivityTracker.getInstance().getApplication2(), 0, "Admob广告已被隐藏(第三方调用)");
                }
                return;
            }
        }
        if (!RequestBuilder.isGroupEnabled(key)) {
            return;
        }
        Application application = ActivityTracker.getInstance().getApplication2();
        if (application == null) {
            if (AppLog.inCompany) {
            }
            return;
        }
        AdSlots slots = slotsFor(key);
        int slotIndex = -1 == index ? slots.firstFreeIndex() : index;
        BaseAd ad = BaseAd.create(application, slotIndex, key);
        if (ad != null) {
            ad.setIndexes(allowedIndexes);
            pending.add(ad);
            slots.put(slotIndex, ad);
            if (!pending.isEmpty()) {
                Handler handler = this.handler;
                if (!handler.hasMessages(0)) {
                    // Waits out the rest of the spacing: with delayMs 500 and the last load 200 ms
                    // ago the delay is 300 ms, while 800 ms ago gives -300, clamped to 0. If a
                    // message is already queued nothing new is scheduled, since the handler
                    // schedules the rest itself.
                    long delay = delayMs - (SystemClock.elapsedRealtime() - lastLoadTime);
                    if (delay < 0) {
                        delay = 0;
                    } else if (delay > delayMs) {
                        delay = delayMs;
                    }
                    handler.sendEmptyMessageDelayed(0, delay);
                }
            }
            if (AppLog.inCompany) {
            }
        }
    }

    /**
     * loadNow is passed to loadAd as force. With isOriginal true and no ready ad, the callback is
     * neither called nor queued; a refill load is requested in every enabled case.
     */
    public final void requestAd(String key, boolean isOriginal, boolean loadNow, AdReadyCallback callback) {
        if (!RequestBuilder.isGroupEnabled(key)) {
            callback.onAdReady(null);
            return;
        }

        AdSlots slots = slotsFor(key);
        BaseAd ready = slots.takeReady();
        if (ready != null) {
            callback.onAdReady(ready);
        } else if (!isOriginal) {
            HashMap map = listenersByKey;
            List<AdReadyCallback> listeners = (List) map.get(key);
            if (listeners == null) {
                listeners = new LinkedList<>();
                map.put(key, listeners);
            }
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
        loadAd(key, loadNow, -1, null);
    }

    final AdSlots slotsFor(String key) {
        AdSlots slots = (AdSlots) slotsByKey.get(key);
        if (slots == null) {
            slots = new AdSlots(RequestBuilder.getGroupSize(key));
            slotsByKey.put(key, slots);
        }
        return slots;
    }

    public final void removeListener(String key, AdReadyCallback callback) {
        List<AdReadyCallback> listeners = (List) listenersByKey.get(key);
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    public final boolean hasListener(String key, AdReadyCallback callback) {
        List listeners = (List) listenersByKey.get(key);
        return listeners != null && listeners.contains(callback);
    }

    /**
     * Returns null when no slot holds a state-2 ad, and starts a non-forced refill either way.
     */
    public final BaseAd takeAd(String key) {
        if (!RequestBuilder.isGroupEnabled(key)) {
            return null;
        }
        BaseAd ad = slotsFor(key).takeReady();
        loadAd(key, false, -1, null);
        return ad;
    }

    public final boolean isReady(String key) {
        AdSlots slots = (AdSlots) slotsByKey.get(key);
        return slots != null && slots.hasFreshAd();
    }

    public final void ensureLoaded(String key) {
        AdSlots slots = slotsFor(key);
        BaseAd ad = slots.get(0);
        if (ad == null || ad.getState() > 2) {
            loadAd(key, false, 0, null);
        }
    }

    /**
     * ensureLoaded only refills slot 0, so an expired ad cleared from another slot is not reloaded
     * here.
     */
    public final void refreshExpiredSlots() {
        ArrayList<String> refreshedKeys = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) slotsByKey.entrySet()) {
            if (((AdSlots) entry.getValue()).removeExpired()) {
                refreshedKeys.add((String) entry.getKey());
            }
        }
        if (AppLog.inCompany) {
        }

        for (String key : refreshedKeys) {
            ensureLoaded(key);
        }
    }

    public final void resetDelay() {
        delayMs = 500;
    }
}
