/*
 * Playback listener that AudioPlayer2.notifyAudio also tells about each new Audio.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

// 音频变化监听。
public interface AudioChangeListener extends PlaybackListener {
    void onAudioChanged(Audio audio);
}
