package com.prisario.adv;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** Where a loaded native ad is laid out; it hides once the ad is closed. */
public class NativeAdsContainer extends FrameLayout {
    public NativeAdsContainer(Context context) {
        super(context);
    }

    public void showNativeAd(NativeAd nativeAd) {
        setVisibility(VISIBLE);
    }

    public void onAdClosed() {
        removeAllViews();
        setVisibility(GONE);
    }
}
