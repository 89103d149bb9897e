/*
 * One background decode of a file path, shared by every callback that asks for the same key and
 * path while it is pending. run decodes on a pool thread, posts a BitmapDeliverTask or
 * FailureNotifyTask to the UI thread, and then unregisters itself from DiskLoader. Both delivery
 * methods copy and clear the callback list under its lock, so the callbacks in that snapshot are
 * notified once and run outside the lock.
 */
package app.appwall.loader;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.log.UiThreadExecutor;

final class DiskLoadTask implements Runnable {

    final String key;
    final String path;
    private final ArrayList callbacks;

    static void deliverBitmap(DiskLoadTask task, Bitmap bitmap) {
        ArrayList targets;
        synchronized (task.callbacks) {
            targets = new ArrayList(task.callbacks);
            task.callbacks.clear();
        }
        for (Object callback : targets) {
            ((LoadCallback) callback).onLoadSucceeded(task.key, bitmap);
        }
        // Caching after notification stores the bitmap under key even when no callback was
        // waiting, so a later BitmapMemoryCache.get can return it.
        BitmapMemoryCache.put(task.key, bitmap);
    }

    static void deliverFailure(DiskLoadTask task) {
        ArrayList targets;
        synchronized (task.callbacks) {
            targets = new ArrayList(task.callbacks);
            task.callbacks.clear();
        }
        for (Object callback : targets) {
            ((LoadCallback) callback).onLoadFailed(task.key);
        }
    }

    public DiskLoadTask(String key, String path) {
        this.key = key;
        this.path = path;
        callbacks = new ArrayList();
    }

    public final void addCallback(ImageViewTarget imageViewTarget) {
        synchronized (callbacks) {
            callbacks.add(imageViewTarget);
        }
    }

    public final void addCallbacks(ArrayList callbacks) {
        synchronized (this.callbacks) {
            this.callbacks.addAll(callbacks);
        }
    }

    @Override
    public final void run() {
        Bitmap bitmap = DiskLoader.decodeBitmap(key, path);
        if (bitmap != null) {
            UiThreadExecutor.getInstance().post(new BitmapDeliverTask(this, bitmap));
        } else {
            UiThreadExecutor.getInstance().post(new FailureNotifyTask(this));
        }
        DiskLoader.removeTask(this);
    }
}
