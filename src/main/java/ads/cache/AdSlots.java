/*
 * Holds one group's ads in a fixed array indexed by slot. State 2 marks an ad that can be handed
 * out, and a state above 2 marks a slot that can be reused.
 */
package ads.cache;

import android.os.SystemClock;

import ads.BaseAd;

final class AdSlots {
    /**
     * Length comes from RequestBuilder.getGroupSize for the group; unused slots are null.
     */
    private final BaseAd[] hasExpiredAds;

    AdSlots(int capacity) {
        hasExpiredAds = new BaseAd[capacity];
    }

    /**
     * 清理超过3600000毫秒的已准备好的广告
     */
    public final boolean removeExpired() {
        // Returns true if any slot was cleared. The test is strict, so an ad exactly 3600000 ms
        // old is kept here and also fails hasFreshAd.
        long now = SystemClock.elapsedRealtime();
        boolean updated = false;
        for (int i = 0; i < hasExpiredAds.length; i++) {
            BaseAd ad = hasExpiredAds[i];
            if (ad != null && ad.getState() == 2 && now - ad.getLoadTime() > 3600000) {
                hasExpiredAds[i] = null;
                updated = true;
            }
        }
        return updated;
    }

    public final void removeFailed() {
        for (int i = 0; i < hasExpiredAds.length; i++) {
            BaseAd ad = hasExpiredAds[i];
            if (ad != null && ad.getState() > 2) {
                hasExpiredAds[i] = null;
            }
        }
    }

    /**
     * Returns -1 when every slot holds an ad with state 2 or below.
     */
    public final int firstFreeIndex() {
        for (int i = 0; i < hasExpiredAds.length; i++) {
            BaseAd ad = hasExpiredAds[i];
            if (ad == null || ad.getState() > 2) {
                return i;
            }
        }
        return -1;
    }

    public final BaseAd get(int index) {
        // Out-of-range indexes, including -1, return null; put and remove ignore them the same
        // way.
        if (index < 0 || index >= hasExpiredAds.length) {
            return null;
        }
        return hasExpiredAds[index];
    }

    /**
     * 是否包含新鲜的广告，[3600000]毫秒内的广告
     */
    public final boolean hasFreshAd() {
        long now = SystemClock.elapsedRealtime();
        for (BaseAd ad : hasExpiredAds) {
            if (ad != null && ad.getState() == 2 && now - ad.getLoadTime() < 3600000) {
                return true;
            }
        }
        return false;
    }

    public final void put(int index, BaseAd ad) {
        if (index < 0 || index >= hasExpiredAds.length) {
            return;
        }
        hasExpiredAds[index] = ad;
    }

    public final void remove(int index) {
        if (index >= 0 && index < hasExpiredAds.length) {
            hasExpiredAds[index] = null;
        }
    }

    public final BaseAd takeReady() {
        // Scans from slot 0, so the lowest ready slot is taken first; load age is not checked
        // here.
        for (int i = 0; i < hasExpiredAds.length; i++) {
            BaseAd ad = hasExpiredAds[i];
            if (ad != null && ad.getState() == 2) {
                hasExpiredAds[i] = null;
                return ad;
            }
        }
        return null;
    }
}
