/*
 * Window, unit and text-metric helpers. setStatusBarStyle makes the status bar transparent and
 * then calls setLightStatusBar, which toggles one visibility bit and sets the bar colour again, so
 * that second step decides the final colour. applyStatusBarPadding takes its height from
 * ScreenUtils.getStatusBarHeight and on newer versions hands off to InsetsHeightFixer.
 */
package app.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build.VERSION;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.ColorUtils;

public final class WindowUtils {
    /**
     * From SDK 22 on, existing visibility bits are kept by OR-ing in 1280; below that only the
     * 67108864 window flag is added and lightBarIcon is ignored.
     */
    public static void setStatusBarStyle(Window window, boolean lightBarIcon) {
        if (VERSION.SDK_INT >= 22) {
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 1280);
            setLightStatusBar(window, lightBarIcon);
            return;
        }
        window.addFlags(67108864);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the view's layout height, not its padding, to the status bar height; a null or
     * parentless view is left alone, and only SDK 28+ with an activity context posts
     * InsetsHeightFixer.
     */
    public static void applyStatusBarPadding(View toolBar) {
        int sdk = VERSION.SDK_INT;
        if (toolBar == null || toolBar.getParent() == null) {
            return;
        }

        Context context = toolBar.getContext();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = toolBar.getLayoutParams();
        if (lp != null) {
            lp.height = statusBarHeight;
            toolBar.setLayoutParams(lp);
        }
        if (sdk < 28 || !(context instanceof Activity)) {
            return;
        }

        toolBar.post(new InsetsHeightFixer(toolBar, statusBarHeight, context, lp));
    }

    /**
     * Returns centerY minus descent plus half the bottom-to-top span: descent 5, top -25, bottom 7
     * and centerY 100 give 100 - 5 + 16 = 111.
     */
    public static float getTextCenterY(Paint paint, float centerY) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        return (centerY - fontMetrics.descent) + ((fontMetrics.bottom - fontMetrics.top) / 2.0f);
    }

    /**
     * Ascent is negative, so descent minus ascent is the full height: ascent -18.5 and descent 4.2
     * give 22.7, rounded up to 23.
     */
    public static int getTextHeight(Paint paint) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
    }

    public static boolean isOreoOrLater() {
        return VERSION.SDK_INT >= 26;
    }

    /**
     * True only with a connectivity service, an active network, and that network both connected
     * and in the CONNECTED state.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static void setLightStatusBar(Window window, boolean lightBarIcon) {
        int systemUiVisibility;
        if (VERSION.SDK_INT >= 22) {
            int flags = window.getDecorView().getSystemUiVisibility();
            if (lightBarIcon) {
                systemUiVisibility = ViewUtils.combineFlags(flags, new int[]{8192});
            } else {
                // -8193 is the bitwise complement of 8192, so this clears that one bit and keeps
                // the rest.
                systemUiVisibility = flags & -8193;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            // Below SDK 23 with light icons the color comes from ColorUtils. Otherwise it is 0.
            window.setStatusBarColor(VERSION.SDK_INT < 23 && lightBarIcon ? ColorUtils.compositeColors(855638016, 0) : 0);
        }
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
    }
}
