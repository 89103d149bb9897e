/*
 * Background check, for one key and path, of whether an image is already cached, followed by work
 * on the UI thread. run asks DrawableUtil.isCached off the UI thread, posts a CacheHitTask or a
 * CacheMissTask, and then unregisters from GiftLoader. On a hit, lookupGift passes the waiting
 * callbacks to DiskLoader for a decode and tells the data source's listener about the matching
 * gift; on a miss, notifyMissing fails every callback.
 */
package app.appwall.loader;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

import app.prinolia.GiftDataSource;

import app.prinolia.GiftQuery;

import app.image.ImageKey;

import app.drawable.DrawableUtil;

import app.log.UiThreadExecutor;

import appwall.AppState;

final class GiftLoadTask implements Runnable {

    final String key;
    final String path;
    private final ArrayList callbacks;

    static void lookupGift(GiftLoadTask task) {
        ArrayList callbacks = task.callbacks;
        String path = task.path;
        String key = task.key;
        // addAll in DiskLoadTask copies these entries, so the disk task gets its own callback list
        // while this list keeps its contents.
        DiskLoader.loadAll(key, path, callbacks);
        GiftDataSource dataSource = AppState.getInstance().getDataSource();
        GiftEntity gift = (GiftEntity) dataSource.filterGifts(new GiftQuery(key, 6));
        // A null result means no gift matched the query, and then no listener is told.
        if (gift != null) {
            dataSource.getListener().notifyGiftChanged(gift);
        }
    }

    static void notifyMissing(GiftLoadTask task) {
        ArrayList list = task.callbacks;
        for (Object callback : list) {
            ((LoadCallback) callback).onLoadFailed(task.key);
        }
        // Clearing after notifying ensures these targets are not failed a second time through this
        // list.
        list.clear();
    }

    public GiftLoadTask(String key, String path) {
        this.key = key;
        this.path = path;
        callbacks = new ArrayList();
    }

    public final void addCallback(ImageViewTarget target) {
        synchronized (callbacks) {
            callbacks.add(target);
        }
    }

    @Override
    public final void run() {
        UiThreadExecutor executor;
        Runnable task;
        if ((Boolean) DrawableUtil.isCached(new ImageKey(key, path))) {
            executor = UiThreadExecutor.getInstance();
            task = new CacheHitTask(this);
        } else {
            executor = UiThreadExecutor.getInstance();
            task = new CacheMissTask(this);
        }
        executor.post(task);
        // Removal comes after posting, and the posted task still holds this object, so its
        // callbacks stay reachable until they run.
        GiftLoader.removeTask(this);
    }
}
