/*
 * Listener for audio selection, enabled-state changes, and progress updates given with a seconds
 * value.
 */
package app.volumedialog;

import com.prisario.ringtone.entity.Audio;

public interface AudioCallback {

    void onAudioSelected(Audio audio);

    void onEnabledChanged(boolean enable);

    void onProgressUpdated(int progress, int seconds);
}
