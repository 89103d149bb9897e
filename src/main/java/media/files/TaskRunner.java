/*
 * Process-wide singleton that holds colour and drawable values handed out to callers, and runs
 * FileOperationTask instances on a shared thread pool. Building it loads the progress drawable and
 * calls ContactRingtoneHelper.getInstance().initPreferences(). The first getInstance call
 * therefore has those side effects and needs ActivityTracker to hold the application.
 */
package media.files;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.contacts.files.ContactRingtoneHelper;

import app.files.FileOperationTask;

import app.log.ActivityTracker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static TaskRunner instance;
    private Drawable dialogBackground;
    private int primaryColor = -16777216;
    private int secondaryColor = 0xFF666666;
    private int accentColor = 0xFF007AFF;
    private Drawable progressDrawable;

    private Executor executor;

    /**
     * The pool of 10 fixed threads is made on first use and kept; tasks beyond 10 running at once
     * wait in its queue.
     */
    public final void execute(FileOperationTask task) {
        Executor exec = executor;
        if (exec == null) {
            exec = Executors.newFixedThreadPool(10);
        }
        executor = exec;
        exec.execute(task);
    }

    public TaskRunner() {
        progressDrawable = ActivityTracker.getInstance().getApplication2().getResources().getDrawable(R.drawable.libfile_progress_drawable);
        ContactRingtoneHelper.getInstance().initPreferences();
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to the libfile_dialog_background resource when no background has been set; the
     * loaded drawable is not stored.
     */
    public final Drawable getBackground() {
        Drawable background = dialogBackground;
        if (background == null) {
            background = ActivityTracker.getInstance().getApplication2().getResources().getDrawable(R.drawable.libfile_dialog_background);
        }
        return background;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getSecondaryColor() {
        return secondaryColor;
    }

    public final Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final void setBackground(Drawable background) {
        dialogBackground = background;
    }

    /**
     * Setters return the shared instance so calls can be chained.
     */
    public final TaskRunner setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return instance;
    }

    public final TaskRunner setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
        return instance;
    }

    public final TaskRunner setProgressDrawable(LayerDrawable drawable) {
        progressDrawable = drawable;
        return instance;
    }

    public final TaskRunner setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return instance;
    }
}
