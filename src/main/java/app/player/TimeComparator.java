/*
 * Orders audios by dateTaken, largest first, returning 0 for ties. loadOnlineAudios uses it to
 * sort the bundled online list.
 */
package app.player;

import com.prisario.ringtone.entity.Audio;

import java.util.Comparator;

final class TimeComparator implements Comparator<Audio> {
    TimeComparator() {
    }

    @Override
    public final int compare(Audio first, Audio second) {
        if (first.getDateTaken() > second.getDateTaken()) {
            return -1;
        }
        if (first.getDateTaken() == second.getDateTaken()) {
            return 0;
        }
        return 1;
    }
}
