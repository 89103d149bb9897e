package event;

import com.prisario.ringtone.entity.Audio;

/**
 * One slot of the selected-audio list was chosen anew: its position and the audio for it.
 */
public final class ListSelectEvent {
    public final int position;
    public final Audio audios;

    public ListSelectEvent(int position, Audio audios) {
        this.position = position;
        this.audios = audios;
    }
}
