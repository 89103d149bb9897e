package wave;

/**
 * The wave view's listener: selection, zoom and tap changes, and the play position it follows.
 */
public interface AudioWaveListener {
    void onStartPositionChanged(int startMillis, boolean fromUser);

    void onEndPositionChanged(int endMillis, boolean fromUser);

    void onMarkerDrag(boolean start);

    void onMarkerRelease(boolean start);

    void onZoomChanged();

    void seekTo(int position);

    int getPlayPosition();
}
