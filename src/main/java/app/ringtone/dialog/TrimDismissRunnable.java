/*
 * Closes a FadeRenderDialog with state loss allowed, then reports the Audio to its host through
 * AudioTrimActivity.onCompleted with the code 3. The host must be an AudioTrimActivity, or the
 * cast throws.
 */
package app.ringtone.dialog;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.entity.Audio;

final class TrimDismissRunnable implements Runnable {
    final FadeRenderDialog dialog;
    final Audio audio;

    TrimDismissRunnable(FadeRenderDialog dialog, Audio audio) {
        this.dialog = dialog;
        this.audio = audio;
    }

    @Override
    public final void run() {
        FadeRenderDialog dialog = this.dialog;
        dialog.dismissAllowingStateLoss();
        ((AudioTrimActivity) dialog.activity).onCompleted(this.audio, 3);
    }
}
