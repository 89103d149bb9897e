/*
 * Caps the main title's width from where the title layout starts on screen.
 */
package com.prisario.ringtone.activity;

import app.log.ScreenUtils;
import app.log.WindowUtils;

final class TitleWidthAdjuster implements Runnable {
    final AudioSelectActivity activity;

    TitleWidthAdjuster(AudioSelectActivity audioSelectActivity) {
        this.activity = audioSelectActivity;
    }

    @Override
    public final void run() {
        int left = this.activity.titleLayout.getLeft();
        // Skipped while the layout's left edge is still 0 or less.
        if (left > 0) {
            // If 40dp gives 80px and 70dp gives 140px, a 1080px screen with left 100 gives 820, so
            // the max width becomes 680.
            int i = (ScreenUtils.getDisplayMetrics(this.activity).widthPixels - left) - (WindowUtils.dpToPx(this.activity, 40.0F) * 2);
            if (i - WindowUtils.dpToPx(this.activity, 70.0F) > 0) {
                this.activity.mainTitle.setMaxWidth(i - WindowUtils.dpToPx(this.activity, 70.0F));
            }
        }
    }
}
