/*
 * Forwards progress, completion and play-state events from a VolumeFadePlayer to that player's
 * ResolutionDialogTask listener, and ignores audio-change and error events.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

final class PlaybackBridge implements AudioChangeListener {

    final VolumeFadePlayer player;

    PlaybackBridge(VolumeFadePlayer player) {
        this.player = player;
    }

    @Override
    public final void onAudioChanged(Audio audio) {
    }

    @Override
    public void updateProgress(int progress, int bufferProgress) {
        // The listener is read on each event, so one set later with setListener is picked up;
        // while it is null, events are dropped.
        if (player.listener != null) {
            player.listener.onProgress(progress, bufferProgress, player);
        }
    }

    @Override
    public void onPlayCompleted() {
        if (player.listener != null) {
            player.listener.onCompletion();
        }
    }

    @Override
    public void onError(int percent) {
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        if (player.listener != null) {
            player.listener.onPlayStateChanged(isPlaying);
        }
    }
}
