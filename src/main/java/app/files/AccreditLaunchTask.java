/*
 * Posted to the main thread by FileOperationTask when an item returns 2, meaning storage access
 * must be granted. It opens ActivityAccredit with the task id under key_task_id while the worker
 * blocks until continueTask.
 */
package app.files;

import android.content.Context;
import android.content.Intent;

import com.prisario.file.dialog.ActivityAccredit;

import app.ringtone.AppUtils;

final class AccreditLaunchTask implements Runnable {
  final FileOperationTask task;

  @Override
  public final void run() {
      FileOperationTask task = this.task;
      if (task.accredit != null) {
          // Posts a progress update of -1 of -1 before opening the grant screen;
          // ProgressDialogTask skips it if the task is paused by then.
          task.postProgress(-1, -1);
          AppUtils accredit = task.accredit;
          Context context = task.context;
          int taskId = task.taskId;
          accredit.getClass();
          Intent intent = new Intent(context, ActivityAccredit.class);
          intent.putExtra("key_task_id", taskId);
          // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context
          // is not an activity.
          intent.setFlags(268435456);
          context.startActivity(intent);
      }
  }

  AccreditLaunchTask(FileOperationTask task) {
    this.task = task;
  }
}
