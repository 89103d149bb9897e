/*
 * Reports a failure to a FadeRenderDialog when run by calling its onError with the dialog's own
 * audio and the code -1.
 */
package app.ringtone.dialog;

final class ResetProgressRunnable implements Runnable {
    final FadeRenderDialog dialog;

    ResetProgressRunnable(FadeRenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FadeRenderDialog dialog = this.dialog;
        dialog.onError(dialog.audio, -1);
    }
}
