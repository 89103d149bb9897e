package media.scan;

/**
 * Hears a video scan: progress once a second, then its end.
 */
public interface RingtoneSelectionListener {
    void onScanProgress();

    void onScanFinished();
}
