package app.log;

/**
 * Told by ActivityTracker of every activity and service lifecycle event.
 */
public interface AudioStateListener {
    void onStateChanged(LifecycleInfo info);
}
