/*
 * Builds the backgrounds the screens set in code: rounded rectangles, pressed and selected state
 * lists, ripples and seek bar layers. Many public methods take the same arguments and return what
 * createItemBackground, createRoundRect, createBackground(color, radius, pressedColor),
 * createRoundedStroke, createSeekBarDrawable or openUrl return. It also fetches over HTTP through
 * the private download helper: execute parses a gift request's JSON answer, and isCached saves a
 * gift image to disk through a ".part" file.
 */
package app.drawable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.Gravity;

import androidx.core.graphics.ColorUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.image.ImageKey;
import request.GiftRequest;

/**
 * Builds the plain backgrounds the screens set in code, and opens links.
 */
public final class DrawableUtil {
    /**
     * These state sets are shared by every StateListDrawable built here and are never modified.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};

    /**
     * Transparent, and the given colour while pressed or selected.
     */
    public static Drawable createItemBackground(int pressedColor) {
        // A StateListDrawable uses the first state that matches, in the order added. The empty set
        // matches every state, so it must come last or it would hide pressed and selected.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(SELECTED, new ColorDrawable(pressedColor));
        // Colour 0 is fully transparent.
        drawable.addState(new int[0], new ColorDrawable(0));
        return drawable;
    }

    public static Drawable createBackground(int pressedColor) {
        return createItemBackground(pressedColor);
    }

    /**
     * radius is in pixels, unlike createSeekBarDrawable, which takes dp.
     */
    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static GradientDrawable createRoundBackground(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static GradientDrawable createRoundedBackground(float radius, int color) {
        return createRoundRect(radius, color);
    }

    /**
     * A rounded rectangle of color; while pressed the pressed colour lies over it.
     */
    public static Drawable createBackground(int color, float radius, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // compositeColors lays pressedColor over color using pressedColor's alpha:
        // half-transparent black over opaque white gives opaque grey, and an opaque pressedColor
        // replaces color entirely.
        drawable.addState(PRESSED, createRoundRect(radius, ColorUtils.compositeColors(pressedColor, color)));
        drawable.addState(new int[0], createRoundRect(radius, color));
        return drawable;
    }

    public static Drawable createRoundBackground(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createBackgroundDrawable(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createBorderBackground(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createStrokeBackground(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createRoundedDrawable(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createRoundRectSelector(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable roundRect(int color, float radius, int pressedColor) {
        return createBackground(color, radius, pressedColor);
    }

    public static Drawable createRippleDrawable(int color, float radius, int rippleColor) {
        // The third layer is the mask, where only shape and alpha count; -1 is opaque white, so
        // the ripple fills exactly the rounded rectangle.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), createRoundRect(radius, color), createRoundRect(radius, -1));
    }

    /**
     * A rounded rectangle filled with fillColor and edged with a stroke of strokeColor.
     */
    public static Drawable createRoundedStroke(float radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = createRoundRect(radius, fillColor);
        // strokeWidth is in pixels.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static Drawable createBorderDrawable(float radius, int strokeWidth, int strokeColor, int fillColor) {
        return createRoundedStroke(radius, strokeWidth, strokeColor, fillColor);
    }

    /**
     * A seek bar track in bgColor with the progress in progressColor, both rounded by radiusDp.
     */
    public static Drawable createSeekBarDrawable(int bgColor, int progressColor, int radiusDp) {
        // Converts with the system display density rather than a context's: radiusDp 4 at density
        // 2.0 gives 8 px.
        float radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{createRoundRect(radius, bgColor),
                new ClipDrawable(createRoundRect(radius, progressColor), Gravity.START, ClipDrawable.HORIZONTAL)});
        // These ids let a ProgressBar find its track and progress layers. The ClipDrawable shows a
        // share of its width equal to its level out of 10000, drawn from the start edge.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    public static Drawable createProgressDrawable(int bgColor, int progressColor, int radiusDp) {
        return createSeekBarDrawable(bgColor, progressColor, radiusDp);
    }

    /**
     * Opens the url in the app that handles it; false when none does.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed so a context that is not an activity can start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openLink(Context context, String url) {
        return openUrl(context, url);
    }

    /** The gift server's answer to the request, parsed; null when the request or its answer fails. */
    public static Object execute(GiftRequest request) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            download(request.getUrl(), body);
            // The whole body is held in memory and decoded as UTF-8. A failure in the download,
            // the JSON parsing or request.parse gives null.
            return request.parse(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether the gift image is on disk, fetching it first if it is not. */
    public static Boolean isCached(ImageKey key) {
        File file = new File(key.path);
        // Existence alone counts as cached; the length is not checked.
        if (file.exists()) {
            return true;
        }
        File part = new File(key.path + ".part");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(part)) {
            download(key.url, out);
        } catch (Exception e) {
            // The partial ".part" file is removed, so the next call starts the download again from
            // scratch.
            part.delete();
            return false;
        }
        // The answer is whether the rename succeeded.
        return part.renameTo(file);
    }

    private static void download(String url, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits 15 s to connect and 30 s between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // HttpURLConnection throws here for error statuses such as 404, so callers see a failed
        // response as an exception.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Only the connection is released here; the output stream belongs to the caller and is
            // closed by the caller.
            connection.disconnect();
        }
    }
}
