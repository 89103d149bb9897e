/*
 * Ties a banner slot to its window. On attach it asks the ad cache for an ad of its group and
 * registers for readiness. On detach it unregisters and releases whatever ad it holds.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.BannerAdManager;
import ads.BaseAd;
import ads.cache.AdReadyCallback;

/** A screen's banner slot: while attached it shows the next ready ad of its group. */
public class BannerAdsContainer extends LinearLayout implements AdReadyCallback {
    private final String group;
    private BaseAd ad;

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, "ADMOB_BANNER");
    }

    protected BannerAdsContainer(Context context, AttributeSet attrs, String group) {
        super(context, attrs);
        this.group = group;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdManager.getInstance().getAdController().requestAd(group, false, false, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AdManager.getInstance().getAdController().removeListener(group, this);
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdReady(BaseAd baseAd) {
        // An ad that becomes ready after detach is ignored, and so is any ad that is not a
        // BannerAdManager.
        if (baseAd instanceof BannerAdManager && isAttachedToWindow()) {
            ad = baseAd;
            ((BannerAdManager) baseAd).setContainer(this);
            baseAd.show(null);
        }
    }

    public void release() {
        if (ad != null) {
            BaseAd old = ad;
            // The field is cleared before reset, so it no longer refers to the ad while that ad is
            // being reset.
            ad = null;
            old.reset();
        }
        removeAllViews();
    }
}
