/*
 * Runs a list of FileOperation items on a worker thread and posts progress, per-item notices and
 * the final list of successful items to the main thread. While running, the task sits in a static
 * table under its id, where findTask can reach it. On Android 11 and later without legacy or
 * manager storage access, a list headed by ExternalStorageAccess is resolved to MediaStore URIs.
 * The URIs go to ActivityScopeAccredit in one batch, and the worker waits for setPermitted.
 * Otherwise items run one by one: an item answering 2 blocks the worker until continueTask, and
 * pause, unpause and cancel gate the worker between steps.
 */
package app.files;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.prisario.file.dialog.ActivityScopeAccredit;

import media.files.FileTypes;
import media.files.MediaStoreHelper;

import app.config.StorageVolumes;

import ads.callback.ExitAdCallback;

import app.ringtone.AppUtils;
import app.ringtone.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.ActivityTracker;
import app.log.ObjectRegistry;
import app.log.ThreadSafeFlag;

public final class FileOperationTask implements Runnable {
  /**
   * Taken from elapsedRealtime cast to int, so ids differ only between tasks created at different
   * milliseconds.
   */
  final int taskId;
  AppUtils accredit;
  app.theme.ThemeOrCallback progressListener;
  /**
   * Running tasks keyed by taskId; every access locks on FileOperationTask.class.
   */
  private static final SparseArray tasks = new SparseArray(1);
  private final List items;
  final Context context;
  private boolean permitted;
  private final Handler mainHandler;
  private final ThreadSafeFlag cancelSignal;
  /**
   * Created lazily in run for the batched scoped path and released by setPermitted.
   */
  private CountDownLatch scopeLatch;
  /**
   * Single-use: once continueTask releases it, later items get no retry flag and the worker no
   * longer waits for a grant.
   */
  private final CountDownLatch continueLatch;
  final AtomicBoolean paused;
  /**
   * Replaced with a fresh latch when a new pause starts after an earlier one was released, so each
   * pause blocks again.
   */
  private CountDownLatch pauseLatch;
  private ExitAdCallback callback;

  public FileOperationTask(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
    this.accredit = new AppUtils();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.taskId = (int)SystemClock.elapsedRealtime();
    this.cancelSignal = new ThreadSafeFlag();
    this.paused = new AtomicBoolean(false);
    this.continueLatch = new CountDownLatch(1);
    this.pauseLatch = new CountDownLatch(1);
  }

  /**
   * Item work calls this as its cancellation check. It first blocks while the task is paused, then
   * reports the cancel flag. A null task is never canceled.
   */
  public static boolean isCanceled(FileOperationTask task) {
      boolean canceled = false;
      if (task != null) {
          task.waitIfPaused();
          ThreadSafeFlag signal = task.cancelSignal;
          if (signal != null && signal.isFlag()) {
              canceled = true;
          }
      }
      return canceled;
  }

  /**
   * Unpauses and raises the cancel flag, so the released worker stops at its next check.
   */
  public final void cancel() {
      synchronized (this) {
          this.paused.set(false);
          this.cancelSignal.setFlag();
          if (this.pauseLatch != null) {
              this.pauseLatch.countDown();
          }
      }

  }

  public final void pause() {
      // Only sets the flag; the worker blocks at its next waitIfPaused, not immediately.
      this.paused.set(true);
  }

  public final void waitIfPaused() {
      if (this.paused.get()) {
          try {
              CountDownLatch latch;
              synchronized (this) {
                  // The flag is read again under the lock, so an unpause that lands after the
                  // first check does not leave the worker waiting.
                  if (!this.paused.get()) {
                      return;
                  }
                  // A latch that is still unreleased is reused; a released one is replaced, since
                  // await on it would return at once.
                  if (this.pauseLatch.getCount() > 0L) {
                      latch = this.pauseLatch;
                  } else {
                      latch = new CountDownLatch(1);
                      this.pauseLatch = latch;
                  }
              }

              latch.await();
          } catch (InterruptedException e) {
              e.printStackTrace();
          }
      }

  }

  public final void setCallback(ExitAdCallback callback) {
      this.callback = callback;
  }

  /**
   * Releases a worker blocked after an item returned 2; the latch counts down only once, so extra
   * calls do nothing.
   */
  public final void continueTask() {
      if (this.continueLatch != null) {
          this.continueLatch.countDown();
      }

  }

  public final void setProgressListener(app.theme.ThemeOrCallback listener) {
      this.progressListener = listener;
  }

  /**
   * Stores the grant result before releasing the batched wait, so the worker reads the new value
   * after it wakes.
   */
  public final void setPermitted(boolean permitted) {
      this.permitted = permitted;
      if (this.scopeLatch != null) {
          this.scopeLatch.countDown();
      }

  }

  public final void cleanup() {
  }

  public final void unpause() {
      // Same release as cancel, without raising the cancel flag.
      synchronized (this) {
          this.paused.set(false);
          if (this.pauseLatch != null) {
              this.pauseLatch.countDown();
          }
      }

  }

  @Override
  public final void run() {
      synchronized (FileOperationTask.class) {
          tasks.put(this.taskId, this);
      }

      ArrayList done = new ArrayList();
      int size = this.items.size();
      // An empty list posts an empty result at once and deregisters the task without any progress
      // update.
      if (size <= 0) {
          this.postResult(done);
          synchronized(FileOperationTask.class) {
              tasks.remove(this.taskId);
          }
          return;
      }

      // Under scoped storage, media files are removed through a system delete request
      if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager()) {
          // Only the first item's type is checked; the whole list then takes this batched path.
          if (this.items.get(0) instanceof ExternalStorageAccess) {
              // Stays false unless a direct delete succeeds or setPermitted(true) arrives; if it
              // is false at the end, no items are reported done.
              this.permitted = false;
              ArrayList uris = new ArrayList();
              for (FileOperation item : (List<FileOperation>) this.items) {
                  // Uses the entry's own URI first. Otherwise it looks the path up in MediaStore
                  // and builds a URI on the collection for the file type (1 audio, 2 video, 4
                  // images, anything else files) on the path's volume.
                  Uri uri = item.getTargetInfo().getUri(1);
                  if (uri == null) {
                      Application application = ActivityTracker.getInstance().getApplication2();
                      String path = item.getPath();
                      long mediaId = MediaStoreHelper.getMediaId(application, path);
                      if (mediaId != 0L) {
                          int mediaType = FileTypes.getFileType(path).type;
                          String volumeName = StorageVolumes.getVolumeName(application, path);
                          Uri contentUri;
                          if (mediaType == 1) {
                              contentUri = MediaStore.Audio.Media.getContentUri(volumeName);
                          } else if (mediaType == 2) {
                              contentUri = MediaStore.Video.Media.getContentUri(volumeName);
                          } else if (mediaType == 4) {
                              contentUri = MediaStore.Images.Media.getContentUri(volumeName);
                          } else {
                              contentUri = MediaStore.Files.getContentUri(volumeName);
                          }
                          uri = ContentUris.withAppendedId(contentUri, mediaId);
                      } else {
                          uri = null;
                      }

                      // A file MediaStore does not know is deleted directly. Success marks the
                      // batch permitted, and failure leaves the item out of done.
                      if (uri == null) {
                          if (!FileUtils.deleteFilesCancellable(item.getPath(), this)) {
                              continue;
                          }

                          this.permitted = true;
                      } else {
                          uris.add(uri);
                      }
                  } else {
                      uris.add(uri);
                  }

                  done.add(item);
              }

              // onItemStart fires once per input item, including items that were left out of done.
              if (this.callback != null) {
                  for (FileOperation item : (List<FileOperation>) this.items) {
                      this.callback.onItemStart();
                  }
              }

              try {
                  // With no URIs, no screen is shown and nothing waits, so permitted keeps the
                  // value set by direct deletes.
                  if (!uris.isEmpty()) {
                      if (this.scopeLatch == null) {
                          this.scopeLatch = new CountDownLatch(1);
                      }

                      // A latch already released by an earlier setPermitted skips both the screen
                      // and the wait.
                      if (this.scopeLatch.getCount() > 0L) {
                          // The URI list travels through ObjectRegistry under a key rather than as
                          // an extra; the screen gets the task id and permission type 1.
                          ObjectRegistry.put(uris, "key_scope_delete_uris");
                          Intent intent = new Intent(this.context, ActivityScopeAccredit.class);
                          intent.putExtra("key_task_id", this.taskId);
                          intent.putExtra("key_permission_type", 1);
                          // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start an
                          // activity from a non-activity context.
                          intent.setFlags(268435456);
                          this.context.startActivity(intent);
                          this.scopeLatch.await();
                      }
                  }
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }

              if (this.callback != null) {
                  for (FileOperation item : (List<FileOperation>) done) {
                      this.callback.onItemFinished(item, this.permitted);
                  }
              }

              // All-or-nothing. Say one item was deleted directly and two have URIs: if the grant
              // ends in setPermitted(false), that overwrites the true set by the direct delete,
              // and an empty list is posted.
              this.postResult(this.permitted ? done : new ArrayList());
              synchronized(FileOperationTask.class) {
                  tasks.remove(this.taskId);
              }
              return;
          }
      }

      // Initial progress of 0 out of size, posted before the first item runs.
      this.postProgress(0, size);

      for(int index = 0; index < size; ++index) {
          FileOperation item = (FileOperation)this.items.get(index);
          // Cancel is checked before each item; items after a cancel are skipped and get no
          // callbacks.
          if (this.cancelSignal.isFlag()) {
              break;
          }

          this.waitIfPaused();
          ExitAdCallback callback = this.callback;
          if (callback != null) {
              callback.onItemStart();
          }

          // The retry flag is true only while continueLatch is unreleased, which lets the item ask
          // for a grant by returning 2.
          int result = item.execute(this.context, this.continueLatch.getCount() > 0L, this);
          this.postProgress(index, size);
          this.waitIfPaused();
          // Result 2 posts the grant screen on the main thread, blocks until continueTask, then
          // runs the item once more with retries off. If the latch was already released or the
          // wait is interrupted, granted stays false and the 2 counts as a failure.
          if (2 == result) {
              boolean granted = false;

              try {
                  if (this.continueLatch.getCount() > 0L) {
                      this.mainHandler.post(new AccreditLaunchTask(this));
                      this.continueLatch.await();
                      granted = true;
                  }
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }

              if (granted) {
                  this.waitIfPaused();
                  this.postProgress(index, size);
                  result = item.execute(this.context, false, this);
              }
          }

          boolean success;
          // Only 0 counts as success; 1 and an unretried 2 are failures.
          if (0 == result) {
              success = true;
          } else {
              success = false;
          }

          if (success) {
              done.add(item);
          }

          this.mainHandler.post(new NotifyItemTask(this, item, index, size));
          callback = this.callback;
          if (callback != null) {
              callback.onItemFinished(item, success);
          }
      }

      // Final full progress, then the result, then deregistration. The early returns above also
      // deregister the task.
      this.postProgress(size, size);
      // The early returns above also post a result and deregister the task, so findTask stops
      // finding it once run ends.
      this.postResult(done);
      synchronized(FileOperationTask.class) {
          tasks.remove(this.taskId);
      }
  }

  private void postResult(List result) {
      // The whole list is posted, but the listener receives only its size.
      this.mainHandler.post(new NotifyCountTask(this, result));
  }

  final void postProgress(int progress, int total) {
      // Each call posts one ProgressDialogTask, and that task drops the update if the task is
      // paused when it runs.
      this.mainHandler.post(new ProgressDialogTask(this, progress, total));
  }

  /**
   * Returns null for a task that has not started or has already finished.
   */
  public static FileOperationTask findTask(int taskId) {
      synchronized(FileOperationTask.class) {
          return (FileOperationTask)tasks.get(taskId);
      }
  }
}
