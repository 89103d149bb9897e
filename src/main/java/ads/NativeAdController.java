/*
 * Native form of BaseAd: doLoad builds an AdLoader that hands the NativeAd to
 * NativeAdLoadedListener and sends its other events to adListener. The ad is displayed through a
 * NativeAdsContainer set with setContainer, not through an Activity, and a failed load tears down
 * both container views and ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.prisario.adv.NativeAdsContainer;

import app.ads.AdStateManager;

/** 管理原生广告的加载逻辑 */
public final class NativeAdController extends BaseAd {
    /**
     * Group type passed in by create; 0 falls back to 4 in getAdType.
     */
    private final int adType;
    NativeAdsContainer nativeAdsContainer;
    NativeAd nativeAd;

    public NativeAdController(Application context, String groupName, int type, String admobId, int index, int size) {
        super(index, size, context, groupName, admobId);
        this.adType = type;
    }

    @Override
    public int getAdType() {
        if (adType != 0)
            return adType;
        return 4;
    }

    @Override
    protected void doLoad(String admobId) {
        final VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build(); // 视频开始播放时不静音
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobId)
                .forNativeAd(new NativeAdLoadedListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(adListener).build().loadAd(AdStateManager.createAdRequest());
    }

    @Override
    protected void onLoaded(boolean loaded) {
        // Base bookkeeping runs first, so listeners get the result before a failed ad's views and
        // NativeAd are released.
        super.onLoaded(loaded);
        if (!loaded)
            releaseAd();
    }

    @Override
    protected void onClose() {
        if (nativeAdsContainer != null)
            nativeAdsContainer.onAdClosed();
    }

    @Override
    protected void releaseAd() {
        if (nativeAdsContainer != null) {
            nativeAdsContainer.removeAllViews();
            nativeAdsContainer = null;
        }
        if (nativeAd != null) {
            // Destroyed through the SDK before the reference is dropped.
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        // The activity is ignored; without both a container and a loaded ad this returns false and
        // the state stays 2.
        if (nativeAdsContainer == null || nativeAd == null) {
            return false;
        }
        nativeAdsContainer.showNativeAd(nativeAd);
        return true;
    }

    /**
     * A container set before loading finishes lets NativeAdLoadedListener show the ad immediately.
     */
    public final void setContainer(NativeAdsContainer container) { this.nativeAdsContainer = container; }
}
