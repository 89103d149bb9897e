/*
 * Smooth scroller that moves at 150 ms per inch. Dividing by densityDpi gives ms per pixel, so the
 * scroll speed over a physical distance is the same at every screen density.
 */
package com.prisario.ringtone.view.recycle;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

final class FixedSpeedSmoothScroller extends LinearSmoothScroller {
    FixedSpeedSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics metrics) {
        return 150.0F / metrics.densityDpi;
    }
}
