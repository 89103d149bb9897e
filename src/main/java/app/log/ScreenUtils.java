/*
 * Screen and keyboard helpers that share one display-metrics lookup, which feeds screen width, the
 * shortest side and the orientation-scaled size. getStatusBarHeight keeps its result in a static
 * field, so the first call made while the status bar is not reported hidden fixes the value for
 * later calls. The keyboard is hidden through the window token of a given field or of the
 * activity's content view, and shown by posting a runnable to the field or, without one, to the
 * main thread.
 */
package app.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ScreenUtils {
    /**
     * Zero means not computed yet; any other value is returned straight from this cache.
     */
    private static int statusBarHeight = 0;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getDisplayMetrics();
        }
        // Reached only when the context has no resources: an activity uses its own window manager,
        // any other context asks for the window system service.
        WindowManager wm = context instanceof Activity ?
                ((Activity) context).getWindowManager() : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * The shorter side in portrait, or the longer in landscape, is divided by densityDpi with
     * integer division, giving whole inches that pick the scale. Example: portrait 1080x2340 at
     * 440 dpi gives 1080/440 = 2, scale 1, so targetSize 0.5 returns 540; in landscape 2340/440 =
     * 5, above 4.8, scale 0.56, returning (int) 655.2 = 655.
     */
    public static int calcAdaptedSize(Context context, @NonNull Configuration config, float targetSize) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int side = landscape ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        int density = side / metrics.densityDpi;
        float scale;
        if (landscape) {
            if ((double) density > 2.0 && (double) density <= 2.25) {
                scale = 0.75f;
            } else if ((double) density <= 2.0) {
                scale = 0.78f;
            } else if ((double) density <= 3.75) {
                scale = 0.69f;
            } else {
                scale = (double) density <= 4.8 ? 0.67f : 0.56f;
            }
        } else if ((double) density <= 2.0) {
            scale = 1f;
        } else if ((double) density > 2.0 && (double) density <= 2.25) {
            scale = 0.97f;
        } else if ((double) density <= 2.25 || (double) density > 3.75) {
            scale = (double) density > 3.75 && (double) density <= 4.8 ? 0.78f : 0.67f;
        } else {
            scale = 0.89f;
        }
        return (int) (side * targetSize * scale);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Without a field the activity's content view supplies the window token; a non-activity
     * context or a missing content view makes the call a no-op.
     */
    public static void hideSoftInput(@Nullable EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view;
        if (editText == null) {
            if (!(context instanceof Activity)) {
                return;
            }
            view = ((Activity) context).findViewById(android.R.id.content);
            if (view == null) {
                return;
            }
        } else {
            view = editText;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getAdaptedSize(Context context, float targetSize) {
        return calcAdaptedSize(context, context.getResources().getConfiguration(), targetSize);
    }

    public static int getShortestSide(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return Math.min(metrics.heightPixels, metrics.widthPixels);
    }

    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        // Use cached value if possible
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }

        // While MediaAssetUtils.isStatusBarHidden() returns true this returns 0 and caches nothing,
        // so the check repeats on every call.
        if (app.ringtone.MediaAssetUtils.isStatusBarHidden()) {
            return 0;
        }

        // Read the system status bar dimension via reflection
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field is read from an instance and parsed from its string form to get the
            // resource id; any failure leaves the cache at zero, so the fallback below applies.
            int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to default value if reflection failed
        if (statusBarHeight <= 0) {
            statusBarHeight = WindowUtils.dpToPx(context, 25);
        }

        return statusBarHeight;
    }

    /**
     * A given field gets a FocusInputRunnable on its own message queue, which focuses it before
     * showing the keyboard; without a field a ShowSoftInputRunnable goes to the main thread after
     * 400 ms.
     */
    public static void showSoftInput(@Nullable EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            editText.post(new FocusInputRunnable(editText, imm));
        } else {
            UiThreadExecutor.getInstance().postDelayed(new ShowSoftInputRunnable(editText, imm), 400);
        }
    }
}
