/*
 * Sets a view's top margin to the height of the top system area once the view's window insets are
 * available. On API 29 and later it uses the top system window inset. It falls back to the display
 * cutout's safe top inset when that inset is zero or not read. The margin is written into the
 * given MarginLayoutParams and reapplied to the view only when that height exceeds 3 dp plus
 * offset.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.log.WindowUtils;

final class TopInsetMarginRunnable implements Runnable
{
    final View view;
    final int offset;
    final Context context;
    final ViewGroup.MarginLayoutParams params;

    TopInsetMarginRunnable(View view, int offset, Context context, ViewGroup.MarginLayoutParams marginLayoutParams)
    {
        this.view = view;
        this.offset = offset;
        this.context = context;
        this.params = marginLayoutParams;
    }

    @Override
    public final void run()
    {
        View view = this.view;
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // getRootWindowInsets returns null while the view is not attached to a window, and in that
        // case nothing changes.
        if (rootWindowInsets != null)
        {
            Insets systemWindowInsets;
            int top;
            // The Insets form of getSystemWindowInsets needs API 29, so older releases start from
            // 0 and go straight to the cutout check.
            if (Build.VERSION.SDK_INT >= 29 && (systemWindowInsets = rootWindowInsets.getSystemWindowInsets()) != null)
            {
                top = systemWindowInsets.top;
            }
            else
            {
                top = 0;
            }
            // Fall back to the display cutout when no top system inset is reported
            if (top <= 0)
            {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null)
                {
                    top = displayCutout.getSafeInsetTop();
                }
            }
            // offset only raises the threshold and is never added to the margin. With offset 0 and
            // 3 dp converting to 9, a top of 72 sets topMargin to 72, while a top of 6 leaves the
            // layout unchanged.
            if (top > WindowUtils.dpToPx(this.context, 3.0f) + this.offset)
            {
                ViewGroup.MarginLayoutParams marginLayoutParams = this.params;
                if (marginLayoutParams != null)
                {
                    marginLayoutParams.topMargin = top;
                    view.setLayoutParams(marginLayoutParams);
                }
            }
        }
    }
}
