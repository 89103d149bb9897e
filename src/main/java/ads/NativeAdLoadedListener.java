/*
 * Receives a loaded native ad, stores it, reports success, and shows it at once when a container
 * is attached.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** 监听原生广告加载成功回调 */
final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final NativeAdController owner;

    NativeAdLoadedListener(NativeAdController owner) { this.owner = owner; }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        owner.nativeAd = nativeAd;
        owner.onLoaded(true);
        if (owner.nativeAdsContainer != null)
            owner.show(null);
    }
}
