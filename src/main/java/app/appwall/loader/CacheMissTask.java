/*
 * Runnable posted to the UI thread that fails every callback of a GiftLoadTask when the image is
 * not cached.
 */
package app.appwall.loader;

final class CacheMissTask implements Runnable {

    final GiftLoadTask owner;

    CacheMissTask(GiftLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        GiftLoadTask.notifyMissing(owner);
    }
}
