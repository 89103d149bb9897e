package app.ad;

import android.app.Activity;
import android.view.View;

import com.prisario.adv.AdManager;
import com.prisario.adv.NativeAdsContainer;

import ads.BaseAd;
import ads.NativeAdController;

/** A dialog's native ad: the ready ad of ADMOB_NATIVE, laid out for the orientation. */
public final class NativeAdView {
    private final NativeAdsContainer container;
    private final BaseAd ad;

    public NativeAdView(Activity activity) {
        container = new NativeAdsContainer(activity);
        ad = AdManager.getInstance().getAdController().takeAd("ADMOB_NATIVE");
        if (ad instanceof NativeAdController) {
            ((NativeAdController) ad).setContainer(container);
            ad.show(activity);
        }
    }

    /** The ad's view, or null when there is no ad to show. */
    public View getAdView(boolean landscape) {
        if (!(ad instanceof NativeAdController)) {
            return null;
        }
        if (container.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }
}
