package app.ringtone.menus;

/**
 * Told the ringtone type code (8, 4, 2 or 1) chosen in RingTypePopup and its title resource.
 */
public interface RingtoneTypeListener {
    void setRingtoneType(int ringtoneType, int typeTitle);
}
