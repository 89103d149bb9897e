package app.ringtone.menus;

/**
 * Receives the title resource id of the AudioTrimMenu item chosen.
 */
public interface TrimMenuListener {
    void handleEditMenuItem(int titleRes);
}
