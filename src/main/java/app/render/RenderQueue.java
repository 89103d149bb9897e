/*
 * Process-wide singleton that runs render tasks one at a time in insertion order, keyed by Audio
 * so each audio has at most one pending task. enqueue and the runnable posted by onTaskDone both
 * call startNext under the lock, and it starts the oldest pending task only when none is running.
 * Task callbacks may arrive on any thread. Each is re-posted to the main thread, where listeners
 * are notified and the RenderService notification is updated or completed.
 */
package app.render;

import android.app.Application;
import android.content.Context;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.RenderNotifyData;
import com.prisario.ringtone.service.RenderService;

import app.thread.ThreadPools;

import app.log.ActivityTracker;
import app.log.UiThreadExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RenderQueue implements RenderCallbacks {
	
	/**
	 * Lookup and removal by audio rely on Audio's equals and hashCode.
	 */
	private LinkedHashMap pendingTasks;
	private RenderTask currentTask;
	private ArrayList listeners;
	final Object lock;
	private static volatile RenderQueue instance;
	
	private RenderQueue() {
		lock = new Object();
		pendingTasks = new LinkedHashMap();
		listeners = new ArrayList();
	}
	
	final void startNext() {
		// Only one task runs at a time; a call while busy or with nothing pending does nothing.
		// Callers must hold lock.
		if (currentTask != null || pendingTasks.isEmpty()) {
			return;
		}
		Iterator entrySet = pendingTasks.entrySet().iterator();
		// The first entry is the oldest insertion, so tasks run first in, first out.
		Map.Entry next = (Map.Entry) entrySet.next();
		entrySet.remove();
		currentTask = (RenderTask) next.getValue();
		currentTask.process2();
	}
	
	public final void enqueue(RenderTask task) {
		synchronized (lock) {
			// Re-enqueueing a pending audio replaces its task but keeps its place in line; a task
			// for the running audio is queued anew.
			pendingTasks.put(task.getAudio(), task);
			startNext();
		}
	}
	
	public static RenderQueue getInstance() {
		if (instance == null) {
			synchronized (RenderQueue.class) {
				if (instance == null) {
					instance = new RenderQueue();
				}
			}
		}
		return instance;
	}
	
	@Override
	public final void onTaskDone() {
		synchronized (lock) {
			// Starting the next task from a posted runnable lets the finishing task's callback
			// return first.
			currentTask = null;
			UiThreadExecutor.getInstance().post(new ProcessNextRunnable(this));
		}
	}
	
	public final void addListener(AudioRenderListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final void cancelAll() {
		synchronized (lock) {
			Iterator entrySet = pendingTasks.entrySet().iterator();
			while (entrySet.hasNext()) {
				((RenderTask) ((Map.Entry) entrySet.next()).getValue()).cleanup();
				entrySet.remove();
			}
			if (currentTask != null) {
				currentTask.cancel();
			}
		}
	}
	
	public final void cancelTask(Audio audio) {
		synchronized (lock) {
			RenderTask task = (RenderTask) pendingTasks.get(audio);
			if (task != null) {
				pendingTasks.remove(audio);
				task.cleanup();
			} else {
				// Not pending: cancel only if it is the running task, otherwise do nothing.
				if (currentTask != null && audio.equals(currentTask.getAudio())) {
					currentTask.cancel();
				}
			}
		}
	}
	
	public final Audio getCurrentAudio() {
		synchronized (lock) {
			if (currentTask == null) {
				// With no running task, returns a fresh default Audio with play mode 0 rather than
				// null.
				Audio obj = Audio.createDefault();
				obj.setPlayMode(0);
				return obj;
			}
			return currentTask.getAudio();
		}
	}
	
	public final void removeListener(AudioRenderListener listener) {
		listeners.remove(listener);
	}
	
	public final int pendingCount() {
		synchronized (lock) {
			return pendingTasks.size();
		}
	}
	
	@Override
	public final void onStart2(Audio audio) {
		// Each callback below delivers on the main thread; from any other thread it re-posts
		// itself and returns.
		if (ThreadPools.isMainThread()) {
			for(AudioRenderListener listener : (ArrayList<AudioRenderListener>) listeners) {
				listener.onStart3(audio);
			}
			updateNotification(0, audio);
		} else {
			UiThreadExecutor.getInstance().post(new StartRunnable(this, audio));
		}
	}

	@Override
	public final void onProgress(final Audio audio, final int progress) {
		if (ThreadPools.isMainThread()) {
			for(AudioRenderListener listener : (ArrayList<AudioRenderListener>) listeners) {
				listener.onProgress(audio, progress);
			}
			updateNotification(progress, audio);
		} else {
			UiThreadExecutor.getInstance().post(new ProgressRunnable(this, audio, progress));
		}
	}

	private static void updateNotification(int progress, Audio audio) {
		Context context = ActivityTracker.getInstance().getApplication2();
		if (context != null) {
			if (RenderService.isRunning()) {
				// Example: progress 40 gives the convert_progress string, a space and "40%".
				String string = context.getString(R.string.convert_progress) + " " + progress + "%";
				Application application = ActivityTracker.getInstance().getApplication2();
				String fullName = audio.getFullName();
				int category = audio.getCategory();
				RenderService.sendAction(application, "ACTION_UPDATE_NOTIFICATION", new RenderNotifyData(progress, category, string, fullName));
			}
		}
	}

	@Override
	public final void onFinish(Audio audio) {
		if (ThreadPools.isMainThread()) {
			for(AudioRenderListener listener : (ArrayList<AudioRenderListener>) listeners) {
				listener.onFinish(audio);
			}
			// The completion notification is sent only when no task is pending, so a queue that
			// continues keeps its progress notification.
			if (pendingTasks.size() == 0) {
				RenderService.sendAction(ActivityTracker.getInstance().getApplication2(), "ACTION_COMPlETE_NOTIFICATION", null);
			}
		} else {
			UiThreadExecutor.getInstance().post(new FinishRunnable(this, audio));
		}
	}

	@Override
	public final void onError(Audio audio, int errorCode) {
		if (ThreadPools.isMainThread()) {
			for(AudioRenderListener listener : (ArrayList<AudioRenderListener>) listeners) {
				listener.onError(audio);
			}
			// Unlike onFinish, error and cancel send the completion notification whether or not
			// tasks are still pending.
			RenderService.sendAction(ActivityTracker.getInstance().getApplication2(), "ACTION_COMPlETE_NOTIFICATION", null);
		} else {
			UiThreadExecutor.getInstance().post(new ErrorRunnable(this, audio, errorCode));
		}
	}

	public final boolean isBusy() {
		synchronized (lock) {
			return currentTask != null;
		}
	}

	@Override
	public final void onTaskCancelled(Audio audio) {
		if (ThreadPools.isMainThread()) {
			for(AudioRenderListener listener : (ArrayList<AudioRenderListener>) listeners) {
				listener.onCancel();
			}
			RenderService.sendAction(ActivityTracker.getInstance().getApplication2(), "ACTION_COMPlETE_NOTIFICATION", null);
		} else {
			UiThreadExecutor.getInstance().post(new CancelRunnable(this, audio));
		}
	}
	
}
