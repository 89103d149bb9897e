/*
 * Loads one track into an AudioPlayer2 on a worker thread under its lock. It resets the player,
 * prepares the source, records the duration and the progress interval, and marks the player
 * prepared. It then starts playback or announces a paused state. On any exception it stops the
 * player and reports an error.
 */
package app.audio;

import app.config.PermissionUtil;
import com.prisario.ringtone.entity.Audio;

final class PrepareTrackTask implements Runnable {
    final AudioPlayer2 owner;
    final Audio audio;
    final boolean autoPlay;
    final Runnable onReady;

    PrepareTrackTask(AudioPlayer2 audioPlayer, Audio track, boolean auto, Runnable ready) {
        owner = audioPlayer;
        audio = track;
        autoPlay = auto;
        onReady = ready;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.reset(false);
            try {
                owner.player.setDataSource(audio.getData());
                owner.player.prepare();
                // playPosition receives the track length here, and the same value is written into
                // the Audio.
                owner.playPosition = owner.player.getDuration();
                audio.setDuration(owner.playPosition);
                owner.progressIntervalMs = PermissionUtil.q(owner.playPosition);
                owner.prepared = true;
                owner.atStart = false;
                owner.notifyAudio(audio);
                if (autoPlay) {
                    owner.start();
                } else {
                    // Without autoPlay, listeners still learn that the player is ready but not
                    // playing.
                    owner.handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
                }
                // The callback runs on this worker thread while the lock is still held.
                if (onReady != null) {
                    onReady.run();
                }
            } catch (Exception e) {
                owner.stop();
                owner.onError(null, 1879048193, 0);
            }
        }
    }
}
