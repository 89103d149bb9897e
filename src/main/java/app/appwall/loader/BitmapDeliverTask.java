/*
 * Runnable posted to the UI thread that hands one disk load's decoded bitmap to
 * DiskLoadTask.deliverBitmap.
 */
package app.appwall.loader;

import android.graphics.Bitmap;

final class BitmapDeliverTask implements Runnable {

    final DiskLoadTask task;
    final Bitmap bitmap;

    BitmapDeliverTask(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        DiskLoadTask.deliverBitmap(task, bitmap);
    }
}
