package app.log;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Once the view is attached, sets its height to the window's real top inset (a display cutout can
 * make it taller than the status bar dimension).
 */
final class InsetsHeightFixer implements Runnable {
    private final View view;
    private final int statusBarHeight;
    private final ViewGroup.LayoutParams params;

    InsetsHeightFixer(View view, int statusBarHeight, Context context, ViewGroup.LayoutParams params) {
        this.view = view;
        this.statusBarHeight = statusBarHeight;
        this.params = params;
    }

    @Override
    public void run() {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null || params == null) {
            return;
        }
        int top = insets.getSystemWindowInsetTop();
        if (top > 0 && top != statusBarHeight) {
            params.height = top;
            view.setLayoutParams(params);
        }
    }
}
