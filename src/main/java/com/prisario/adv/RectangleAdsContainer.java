package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;

/** A medium-rectangle slot; it hides once its ad is closed. */
public class RectangleAdsContainer extends BannerAdsContainer {
    public RectangleAdsContainer(Context context, AttributeSet attrs, String group) {
        super(context, attrs, group);
    }

    public void onAdClosed() {
        release();
        setVisibility(GONE);
    }
}
