package event;

import com.prisario.ringtone.entity.Audio;

/**
 * The audio edited for the list entry at position, sent back to the merge list that opened the
 * editor.
 */
public final class ListSelectEvent {
    public final Audio audios;
    public final int position;

    public ListSelectEvent(Audio audios, int position) {
        this.audios = audios;
        this.position = position;
    }
}
