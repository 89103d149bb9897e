/*
 * Receives an ad for a group, or null when the group is disabled.
 */
package ads.cache;

import ads.BaseAd;

public interface AdReadyCallback {
    void onAdReady(BaseAd baseAd);
}
