/*
 * Moves a view up when the soft keyboard opens so it stays in sight, and puts it back when the
 * keyboard closes. The target view must carry LinearLayout params, or the cast fails.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.widget.LinearLayout;

import app.ringtone.util.KeyboardListener;
import app.ringtone.util.RingtoneUtils;
import app.log.ScreenUtils;

final class AudioMixLayoutListener implements KeyboardListener {
    final View anchorView;
    final View referenceView;
    final AudioMixActivity activity;
    final View targetView;

    AudioMixLayoutListener(AudioMixActivity activity, View anchorView, View referenceView, View targetView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.referenceView = referenceView;
        this.targetView = targetView;
    }

    @Override
    public final void onKeyboardShown(int visibleHeight) {
        int[] anchorLocation = new int[2];
        int[] referenceLocation = new int[2];
        this.anchorView.getLocationOnScreen(anchorLocation);
        this.referenceView.getLocationOnScreen(referenceLocation);
        int anchorTop = anchorLocation[1];
        // visibleSpace is the gap from the bottom of the reference view to the top of the anchor.
        // requiredSpace is the visible height minus the status bar, the navigation bar and the
        // anchor. Example: anchor top 1200, reference top 200 with height 300, gives 700. A
        // visible height of 1100, status bar 60, navigation bar 90 and anchor 100 gives 850, so
        // the top margin becomes -150.
        int visibleSpace = anchorTop - referenceLocation[1] - referenceView.getHeight();
        int requiredSpace = visibleHeight - ScreenUtils.getStatusBarHeight(activity)
                - RingtoneUtils.getNavigationBarHeight(activity) - anchorView.getHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();

        // When the space suffices, the current margin is left as it is. onKeyboardHidden is what
        // resets it to 0.
        if(requiredSpace > visibleSpace) {
            layoutParams.topMargin = -(requiredSpace - visibleSpace);
        }

        targetView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onKeyboardHidden() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.targetView.getLayoutParams();
        layoutParams.topMargin = 0;
        this.targetView.setLayoutParams(layoutParams);
    }
}
