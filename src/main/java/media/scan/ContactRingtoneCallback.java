/*
 * Takes a presenter's results for one contact: its current ringtone, the ringtones to choose from,
 * a set or restored ringtone, and two kinds of failure.
 */
package media.scan;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

/**
 * The contact ringtone picker as ContactRingtonePresenter reports to it.
 */
public interface ContactRingtoneCallback {
    void setCurrentContactInfo(String contactName, String ringtoneName);

    void onRingtonesLoaded(ArrayList<Audio> list);

    void setContactRingtoneResult(long contactId, String contactName, String ringtoneUri);

    void setRestoreResult(long contactId);

    void onContactSetError();

    void onContactRingtoneError();
}
