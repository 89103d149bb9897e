/*
 * Caps AudioPreviewActivity's title width once, after the first layout. The cap is the title
 * layout's width minus 35 dp.
 */
package com.prisario.ringtone.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.log.WindowUtils;

final class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    ResizeLayoutListener(AudioPreviewActivity activity) {
        this.activity = activity;
    }

    final AudioPreviewActivity activity;

    @Override
    public final void onGlobalLayout() {
        AudioPreviewActivity activity = this.activity;
        // The listener removes itself first, so the cap is applied only once and the relayout it
        // triggers does not run it again.
        activity.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxTitleWidth = activity.titleLayout.getWidth() - WindowUtils.dpToPx(activity, 35.0F);
        // With a 300 px layout and 35 dp equal to 105 px, the cap is 195 px. A 250 px title is cut
        // to 195 px, while a 150 px title is left as it is.
        if (activity.titleView.getWidth() > maxTitleWidth) {
            ViewGroup.LayoutParams layoutParams = activity.titleView.getLayoutParams();
            layoutParams.width = maxTitleWidth;
            activity.titleView.setLayoutParams(layoutParams);
        }
    }
}
