/*
 * Replays RenderQueue.onStart2 on the main thread when a processor reports its start from another
 * thread.
 */
package app.render;

import com.prisario.ringtone.entity.Audio;

final class StartRunnable implements Runnable {
    final RenderQueue queue;
    final Audio audio;

    StartRunnable(RenderQueue queue, Audio audio) {
        this.queue = queue;
        this.audio = audio;
    }

    public final void run() {
        queue.onStart2(audio);
    }
}
