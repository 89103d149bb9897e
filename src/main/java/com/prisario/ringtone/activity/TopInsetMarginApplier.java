package com.prisario.ringtone.activity;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.log.WindowUtils;

/**
 * Pushes a view down below the status bar or notch by setting its top margin to the window's top
 * inset. It is a Runnable so that it can run once the view is attached. Before that,
 * getRootWindowInsets returns null and nothing happens.
 */
final class TopInsetMarginApplier implements Runnable {
    final View view;
    final int extraOffset;
    final Context context;
    final ViewGroup.MarginLayoutParams params;

    TopInsetMarginApplier(View view, int extraOffset, Context context, ViewGroup.MarginLayoutParams params) {
        this.view = view;
        this.extraOffset = extraOffset;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void run() {
        View view = this.view;
        WindowInsets insets = view.getRootWindowInsets();
        if(insets == null) { return; }

        int topInset = 0;
        // From API 29 the top system-window inset is used. When that is absent or zero, the
        // display cutout's safe top inset is used instead.
        if(Build.VERSION.SDK_INT >= 29) {
            Insets sysInsets = insets.getSystemWindowInsets();
            if(sysInsets != null) topInset = sysInsets.top;
        }

        if(topInset <= 0) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if(cutout != null) topInset = cutout.getSafeInsetTop();
        }

        // Only insets larger than extraOffset plus 3dp are applied. Example: with extraOffset 24
        // and 3dp equal to 9px, an inset of 33 is ignored and an inset of 80 sets the margin to
        // 80.
        if(topInset <= this.extraOffset + WindowUtils.dpToPx(this.context, 3.0f)) {
            return;
        }

        if(this.params == null) return;

        this.params.topMargin = topInset;
        view.setLayoutParams(this.params);
    }
}
