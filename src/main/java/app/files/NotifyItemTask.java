/*
 * Main-thread notice posted after each item finishes; it keeps the task and the item, while the
 * index and total passed in are not stored.
 */
package app.files;

final class NotifyItemTask implements Runnable {
  final FileOperationTask task;
  final FileOperation item;

  @Override
  public final void run() {
      FileOperationTask task = this.task;
      if (task.progressListener != null) {
          task.progressListener.getClass();
      }
  }

  NotifyItemTask(FileOperationTask task, FileOperation item, int index, int total) {
    this.task = task;
    this.item = item;
  }
}
