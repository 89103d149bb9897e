/*
 * Orders audios by lastModified, newest first, returning 0 for ties. loadRecentAudios uses it so
 * the most recently recorded entries come first.
 */
package app.player;

import com.prisario.ringtone.entity.Audio;

import java.util.Comparator;

final class DurationComparator implements Comparator<Audio> {
    DurationComparator() {
    }

    @Override
    public final int compare(Audio first, Audio second) {
        if (first.getLastModified() > second.getLastModified()) {
            return -1;
        }
        if (first.getLastModified() == second.getLastModified()) {
            return 0;
        }
        return 1;
    }
}
