/*
 * Runs a fragment's processData on a pool thread and posts the result back to the UI thread
 * through DeliverResultTask. The view is checked both before and after the work, so a fragment
 * whose view was destroyed gets no result.
 */
package ui.base;

import android.app.Activity;

final class BackgroundTask2 implements Runnable {

    final BaseFragment owner;
    final Object data;

    BackgroundTask2(BaseFragment owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    public final void run() {
        BaseFragment fragment = this.owner;
        if (!fragment.isViewDestroyed()) {
            Object processData = fragment.processData(this.data);
            if (!fragment.isViewDestroyed()) {
                Activity activity = fragment.activity;
                if (activity != null) {
                    activity.runOnUiThread(new DeliverResultTask(this, processData));
                }
            }
        }
    }
}
