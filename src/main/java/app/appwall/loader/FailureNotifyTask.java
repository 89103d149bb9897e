/*
 * Runnable posted to the UI thread that reports a failed disk decode through
 * DiskLoadTask.deliverFailure.
 */
package app.appwall.loader;

final class FailureNotifyTask implements Runnable {

    final DiskLoadTask task;

    FailureNotifyTask(DiskLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DiskLoadTask.deliverFailure(task);
    }
}
