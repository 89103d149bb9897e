/*
 * Stateless helpers for the trimming screens: duration text in both directions, dp and sp to
 * pixels, fitting bitmaps and video sizes into bounds, checking a file for an audio track, and
 * deleting a folder tree. Times are treated as durations in ms, never as local clock times.
 */
package com.prisario.ffmpegtrimlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FfmpegUtil {

    /**
     * A duration in ms as text in a SimpleDateFormat pattern, e.g. 61500 with "mm:ss.S" is
     * "01:01.500".
     */
    public static String format(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC keeps the local time zone offset from shifting the hours of a duration.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    public static long formateStringToLong(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Reads the text back as ms; "01:01.500" with "mm:ss.S" gives 61500. Any parse failure
            // gives 0.
            return format.parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * ms as h:mm:ss, for lengths of an hour or more.
     */
    public static String mm2hsm(long ms) {
        long s = ms / 1000;
        // Example: 3725000 ms is 3725 s, giving 1:02:05.
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values; 10 dp at density 2.75 is 27.5 + 0.5,
        // so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Scales the bitmap down to fit maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap aspectScaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return null;
        // Capped at 1 so the bitmap is never enlarged; 2000x1000 into 500x500 gives min(0.25, 0.5)
        // = 0.25, so 500x250.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) return bitmap;
        // Each side is kept at least 1 px.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static int[] getDisplayXY(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The video's size scaled to fit the display, keeping its aspect ratio.
     */
    public static int[] resetVideoXY(int[] display, int width, int height) {
        // Unlike aspectScaleBitmap this may enlarge. Example: display 1080x1920, video 1920x1080
        // gives min(0.5625, 1.78) = 0.5625, so 1080x607.
        float scale = Math.min((float) display[0] / width, (float) display[1] / height);
        return new int[]{(int) (width * scale), (int) (height * scale)};
    }

    public static boolean checkExistAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Any failure to open the source counts as no audio.
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (Exception e) {
            return false;
        } finally {
            // Released in every case, and errors from releasing are ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes a file or a folder with all it holds.
     */
    public static void delete(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, which ends the recursion; contents
        // go first because a folder must be empty to be deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) delete(f.getPath());
        }
        file.delete();
    }
}
