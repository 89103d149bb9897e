/*
 * Starts background bitmap decodes from disk without duplicating them. load and loadAll look for a
 * pending DiskLoadTask with the same key and path; if one exists the new callbacks join it,
 * otherwise a new task is added to the shared list and submitted to the ThreadPools pool. Each
 * task takes itself out of the list through removeTask after posting its result.
 */
package app.appwall.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

import app.ringtone.OnlineCategoryParser;

import app.thread.ThreadPools;

public final class DiskLoader {

    /**
     * Pending tasks, guarded by the list's own monitor; since matching uses both key and path, one
     * key requested with two paths gives two separate decodes.
     */
    private static final ArrayList tasks = new ArrayList();

    static void removeTask(DiskLoadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * Linear scan under the lock; Objects.equals lets a null key or path match another null.
     */
    private static DiskLoadTask findTask(String key, String path) {
        synchronized (tasks) {
            for (Object object : tasks) {
                DiskLoadTask t = (DiskLoadTask) object;
                if (Objects.equals(path, t.path)
                        && Objects.equals(key, t.key)) {
                    return t;
                }
            }
            return null;
        }
    }

    public static void loadAll(String key, String path, ArrayList callbacks) {
        DiskLoadTask task = findTask(key, path);
        if (task == null) {
            DiskLoadTask newTask = new DiskLoadTask(key, path);
            newTask.addCallbacks(callbacks);
            synchronized (tasks) {
                tasks.add(newTask);
            }
            ThreadPools.getInstance().execute(newTask);
        } else {
            task.addCallbacks(callbacks);
        }
    }

    public static void load(ImageViewTarget imageViewTarget, String key, String path) {
        DiskLoadTask task = findTask(key, path);
        if (task == null) {
            DiskLoadTask newTask = new DiskLoadTask(key, path);
            newTask.addCallback(imageViewTarget);
            synchronized (tasks) {
                tasks.add(newTask);
            }
            ThreadPools.getInstance().execute(newTask);
        } else {
            task.addCallback(imageViewTarget);
        }
    }

    /**
     * Decodes the file at path, using key only to pick the pixel config: a key ending in ".jpg"
     * gives RGB_565 (2 bytes per pixel), any other key, including ".JPG", gives ARGB_8888 (4
     * bytes). Returns null when the file cannot be decoded or decoding throws, and DiskLoadTask
     * turns that into a failure callback.
     */
    public static Bitmap decodeBitmap(String key, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        // JPEGs have no alpha channel, so a 16-bit config is enough.
        options.inPreferredConfig = key.endsWith(".jpg") ? Bitmap.Config.RGB_565
                : Bitmap.Config.ARGB_8888;
        options.inMutable = false;

        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            if (OnlineCategoryParser.isDebug()) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
        } catch (OutOfMemoryError e) {
            if (OnlineCategoryParser.isDebug()) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
            // After an OutOfMemoryError, System.gc only requests a collection; the method still
            // returns null.
            System.gc();
        }
        return null;
    }
}
