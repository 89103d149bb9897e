/*
 * Runnable posted to the UI thread that runs GiftLoadTask.lookupGift once the image is found
 * cached.
 */
package app.appwall.loader;

final class CacheHitTask implements Runnable {

    final GiftLoadTask owner;

    CacheHitTask(GiftLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        GiftLoadTask.lookupGift(owner);
    }
}
