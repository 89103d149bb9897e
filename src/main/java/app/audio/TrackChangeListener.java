/*
 * PlaybackListener that is also told of a newly prepared pair of tracks; AudioPlayer passes the
 * longer one first.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

public interface TrackChangeListener extends PlaybackListener {
    void onAudioChanged(Audio audio, Audio audio2);
}
