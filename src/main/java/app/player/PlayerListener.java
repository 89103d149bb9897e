/*
 * Callbacks AudioPlayer delivers on the UI thread: the loaded audio, the playback position, and
 * state changes.
 */
package app.player;

import com.prisario.ringtone.entity.Audio;

public interface PlayerListener {
    void onAudioChanged(Audio audio);

    void onProgress(int i);

    void onStateChanged();
}
