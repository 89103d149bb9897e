/*
 * Carries an error report from a worker thread onto the main thread by replaying
 * RenderQueue.onError with the same audio and code.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

final class ErrorRunnable implements Runnable {
    final RenderQueue queue;
    final Audio audio;
    final int errorCode;

    ErrorRunnable(RenderQueue queue, Audio audio, int errorCode) {
        this.queue = queue;
        this.audio = audio;
        this.errorCode = errorCode;
    }

    public final void run() {
        queue.onError(audio, errorCode);
    }
}
