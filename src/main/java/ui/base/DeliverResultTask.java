/*
 * Runs on the UI thread and hands the original input and the processed result to onResult, unless
 * the fragment's view was destroyed in the meantime.
 */
package ui.base;

final class DeliverResultTask implements Runnable {

    final BackgroundTask2 owner;
    final Object data;

    DeliverResultTask(BackgroundTask2 owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    public final void run() {
        BackgroundTask2 task = this.owner;
        if (!task.owner.isViewDestroyed()) {
            task.owner.onResult(task.data, this.data);
        }
    }
}
