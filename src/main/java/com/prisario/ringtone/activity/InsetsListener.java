/*
 * Shows or hides VideoPlayActivity's navigation spacer based on the window's bottom inset. The
 * inset is compared with the expected navigation bar height given to the constructor.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.view.WindowInsets;

final class InsetsListener implements View.OnApplyWindowInsetsListener {
    InsetsListener(VideoPlayActivity activity, int defaultNavHeight) {
        this.activity = activity;
        this.expectedBottom = defaultNavHeight;
    }

    final int expectedBottom;
    final VideoPlayActivity activity;

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        int bottomInset = 0;
        boolean isNav = false;
        if (insets != null) {
            bottomInset = insets.getSystemWindowInsetBottom();
            // The bottom inset counts as a navigation bar when it is within 20% of the expected height
            isNav = Math.abs(bottomInset - expectedBottom) < expectedBottom * 0.2f;
        }
        // With an expected height of 100 px, insets from 81 to 119 count as a bar and 0 does not.
        // Insets taller than expected leave the spacer untouched. A null insets counts as 0 and
        // not a bar, which hides the spacer.
        if (bottomInset <= expectedBottom) {
            activity.navSpaceVisible = isNav;
            // The spacer shows only when a bar is detected and the controls are not hidden.
            activity.navigationSpace.setVisibility(
                    (activity.navSpaceVisible && !activity.controlsHidden)
                            ? View.VISIBLE : View.GONE);
        }
        return insets;
    }
}
