/*
 * Main-thread step that opens DialogProgress with the task id, current progress and total as
 * extras, once per postProgress call. It does nothing when the task has no accredit helper or is
 * paused at the moment it runs. Updates posted during a pause are therefore dropped, not delayed.
 */
package app.files;

import android.content.Context;
import android.content.Intent;

import com.prisario.file.dialog.DialogProgress;

import app.ringtone.AppUtils;

final class ProgressDialogTask implements Runnable {
  final FileOperationTask task;
  final int progress;
  final int total;

  @Override
  public final void run() {
      FileOperationTask task = this.task;
      if (task.accredit != null && !task.paused.get()) {
          AppUtils accredit = task.accredit;
          Context context = task.context;
          int taskId = task.taskId;
          accredit.getClass();
          Intent intent = new Intent(context, DialogProgress.class);
          // This value is Intent.FLAG_ACTIVITY_NEW_TASK, required because the stored context may
          // not be an activity.
          intent.setFlags(268435456);
          intent.putExtra("key_task_id", taskId);
          intent.putExtra("key_progress", this.progress);
          intent.putExtra("key_total", this.total);
          context.startActivity(intent);
      }
  }

  ProgressDialogTask(FileOperationTask task, int progress, int total) {
    this.task = task;
    this.progress = progress;
    this.total = total;
  }
}
