/*
 * Works out the top inset for the record screen and passes it to RecordActivity.applyMotionState.
 * It runs as a Runnable, so it can be posted to run after the view is attached.
 */
package com.prisario.ringtone.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.log.ScreenUtils;
import app.log.WindowUtils;

final class StatusBarInsetRunnable implements Runnable {
    final RecordActivity activity;
    final View view;

    StatusBarInsetRunnable(RecordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Stays 0 when the view is null or has no parent, and 0 is then passed on.
        int statusHeight = 0;
        View view = this.view;
        if (view != null && view.getParent() != null) {
            Context context = view.getContext();
            statusHeight = ScreenUtils.getStatusBarHeight(context);
            // API 28 can expose a larger safe inset for notched displays.
            if (sdkVersion >= 28 && (context instanceof Activity)) {
                WindowInsets windowInsets = view.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        int safeTop = displayCutout.getSafeInsetTop();
                        // The cutout inset replaces the status bar height only when it exceeds it
                        // by more than 3dp. For example, with a 72px status bar and 3dp giving
                        // 9px, a safe top of 81 keeps 72, and 90 is used.
                        if (safeTop > statusHeight + WindowUtils.dpToPx(context, 3.0F)) {
                            statusHeight = safeTop;
                        }
                    }
                }
            }
        }
        RecordActivity.applyMotionState(this.activity, statusHeight);
    }
}
