package appupdate;

/**
 * The settings screen, told by SettingsUpdateCallback whether an update can be offered.
 */
public interface UpdateStatusListener {
}
