package app.event;

import java.util.List;

/** The urls of a whole-category download that was just started. */
public final class PlaylistUpdatedEvent {
    public final List playlist;

    public PlaylistUpdatedEvent(List playlist) {
        this.playlist = playlist;
    }
}
