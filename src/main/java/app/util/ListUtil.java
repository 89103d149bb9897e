/*
 * Null-tolerant static helpers: collection sizes, an argument check, suppressed-exception
 * chaining, removing the search field background and checking whether an activity is alive. It
 * also queries low memory and loads Glide images with rounded corners, skipping views whose
 * activity is finishing.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Collection;
import java.util.List;

/**
 * Small helpers for lists, search views, images and the state of a screen.
 */
public final class ListUtil {

    public static int size(Collection collection) {
        // A null collection counts as empty.
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection collection) {
        return size(collection);
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable is asked to
        // suppress itself, so that case is skipped.
        if (cause != suppressed) {
            cause.addSuppressed(suppressed);
        }
    }

    public static String describe(List list) {
        // e.g. a two-element list gives "size:2 [a, b]".
        return list == null ? "null" : "size:" + list.size() + " " + list;
    }

    /**
     * Takes the underline off the search field.
     */
    public static void initSearchView(SearchView searchView) {
        View plate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(0);
        }
    }

    public static void styleSearchView(SearchView searchView) {
        initSearchView(searchView);
    }

    public static void requireNonNull(SearchView searchView) {
        initSearchView(searchView);
    }

    /**
     * True when the context belongs to an activity that is finishing or gone.
     */
    public static boolean isDestroyed(Context context) {
        // Unwraps wrapper contexts until an Activity or a non-wrapper is reached, so an
        // application context ends up returning false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills info from the system; lowMemory is true when the system considers itself low on
        // memory.
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }

    /**
     * Loads the url into the view with corners of the given radius in px.
     */
    public static void loadImage(int radius, ImageView imageView, String url) {
        // Skipping here avoids starting a Glide load for an activity that is finishing or already
        // destroyed.
        if (isDestroyed(imageView.getContext())) {
            return;
        }
        // RoundedCorners accepts only a positive radius, so 0 or a negative value becomes 1, e.g.
        // radius 0 loads with a 1 px corner.
        Glide.with(imageView).load(url).transform(new RoundedCorners(Math.max(1, radius))).into(imageView);
    }

    public static void loadRoundImage(int radius, ImageView imageView, String url) {
        loadImage(radius, imageView, url);
    }
}
