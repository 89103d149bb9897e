/*
 * Callbacks through which audio sources report progress, additions, removals and list changes.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.List;

public interface AudioListener
{
    void onProgressChanged(Audio audio, int progress);
    void onAudioRemoved(Audio audio);
    void onChanged();
    void onListChanged(List<Audio> list);
    void onAudioAdded(Audio audio);
}
