/*
 * Re-posts a cancellation to RenderQueue.onTaskCancelled so listeners are called on the main
 * thread.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

final class CancelRunnable implements Runnable {
    final RenderQueue queue;
    final Audio audio;

    CancelRunnable(RenderQueue queue, Audio audio) {
        this.queue = queue;
        this.audio = audio;
    }

    public final void run() {
        queue.onTaskCancelled(audio);
    }
}
