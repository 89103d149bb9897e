/*
 * Main-thread callback that passes the size of the finished list to the task's progress listener,
 * if one is set when it runs.
 */
package app.files;

import java.util.List;

final class NotifyCountTask implements Runnable {
  final FileOperationTask task;
  final List items;

  NotifyCountTask(FileOperationTask task, List items) {
    this.task = task;
    this.items = items;
  }

  @Override
  public final void run() {
      FileOperationTask task = this.task;
      if (task.progressListener != null) {
          task.progressListener.onResult(this.items.size());
      }
  }
}
