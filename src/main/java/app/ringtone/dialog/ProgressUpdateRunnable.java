package app.ringtone.dialog;

import android.widget.TextView;

/**
 * Shows a percentage captured at post time in both views; 45 becomes "45%" and bar progress 45.
 */
final class ProgressUpdateRunnable implements Runnable {
    final FadeRenderDialog dialog;
    final int progress;

    ProgressUpdateRunnable(FadeRenderDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        FadeRenderDialog dialog = this.dialog;
        TextView textView = dialog.progressText;
        textView.setText(progress + "%");

        dialog.progressBar.setProgress(progress);
    }
}
