/*
 * A progress screen for a FileOperationTask, built in code with colors and drawables from
 * TaskRunner. The same instance is reused as each step arrives through onNewIntent, and every
 * intent, including the first, passes through update, which either shows the step or closes the
 * screen. The task it holds is the one Back cancels.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.files.FileOperationTask;

import media.files.TaskRunner;

/**
 * The progress of a running FileOperationTask (key_task_id), reopened with each step
 * (key_progress of key_total). It closes when the task is done or waits for a grant (-1); Back
 * cancels the task.
 */
public class DialogProgress extends Activity {
    private FileOperationTask task;
    private ProgressBar bar;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskRunner style = TaskRunner.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackground(style.getBackground());
        bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgressDrawable(style.getProgressDrawable());
        text = new TextView(this);
        text.setTextColor(style.getSecondaryColor());
        layout.addView(bar);
        layout.addView(text);
        setContentView(layout);
        update(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        update(intent);
    }

    private void update(Intent intent) {
        // Looked up again for each intent, so Back cancels the task of the latest step.
        task = FileOperationTask.findTask(intent.getIntExtra("key_task_id", 0));
        int progress = intent.getIntExtra("key_progress", 0);
        int total = intent.getIntExtra("key_total", 0);
        // Closes on a missing task, on -1, and on progress reaching total: 3 of 3 closes, 2 of 3
        // shows. A missing key_total is 0, so that closes too.
        if (task == null || progress < 0 || progress >= total) {
            finish();
            return;
        }
        bar.setMax(total);
        bar.setProgress(progress);
        text.setText(progress + " / " + total);
    }

    @Override
    public void onBackPressed() {
        // task is null when update closed the screen for a missing task.
        if (task != null) {
            task.cancel();
        }
        super.onBackPressed();
    }
}
