/*
 * Listener for queue contents with index and count, added audio and loop changes.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.LinkedList;

public interface PlayerCallback {
    void onQueueChanged(LinkedList linkedList, int index, int count);

    void onAudioAdded(Audio audio);

    void onLoopChanged(boolean flag);
}
