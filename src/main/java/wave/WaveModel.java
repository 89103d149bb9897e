package wave;

import audio.probe.FormatReader;
import audio.probe.WaveData;

/**
 * Maps time to pixels for the wave view at a zoom level, and gives the bars to draw: each bar is
 * the loudest of a group of frames, scaled to 0..1.
 */
public final class WaveModel {
    /** Frames per bar and pixels between bars, from the most zoomed out level in. */
    private static final int[] GROUP = {32, 16, 8, 4, 2, 1, 1, 1};
    private static final int[] SPACING = {4, 4, 4, 4, 4, 4, 8, 16};
    private static final int DEFAULT_ZOOM = 2;

    private WaveData data;
    private int duration;
    private int zoom;
    private float frameMs;
    private float[] samples;

    public void init() {
        data = null;
        samples = new float[0];
        zoom = DEFAULT_ZOOM;
    }

    public void setData(WaveData data, int duration) {
        this.data = data;
        this.duration = duration;
        zoom = DEFAULT_ZOOM;
        updateSamples();
    }

    private void updateSamples() {
        int[] levels = data == null ? new int[0] : data.getLevels();
        frameMs = levels.length > 0 ? (float) duration / levels.length : 1;
        // Scaled between the 1st and 99th percentile, so a few outliers don't flatten the rest
        int[] sorted = levels.clone();
        java.util.Arrays.sort(sorted);
        int low = sorted.length > 0 ? sorted[sorted.length / 100] : 0;
        float range = Math.max(1, sorted.length > 0 ? sorted[sorted.length * 99 / 100] - low : 1);
        int group = GROUP[zoom];
        samples = new float[(levels.length + group - 1) / group];
        for (int i = 0; i < levels.length; i++) {
            samples[i / group] = Math.max(samples[i / group], Math.max(0, Math.min(1, (levels[i] - low) / range)));
        }
    }

    public FormatReader getReader() {
        return data == null ? null : data.getReader();
    }

    public int getDuration() {
        return duration;
    }

    public boolean isLoaded() {
        return data != null;
    }

    /** Milliseconds per pixel. */
    public float getTimeScale() {
        return GROUP[zoom] * frameMs / SPACING[zoom];
    }

    public float toPixels(int position) {
        return position / getTimeScale();
    }

    public int toPosition(float pixels) {
        return (int) (pixels * getTimeScale());
    }

    public float[] getSamples() {
        return samples;
    }

    public int getSampleIndex(int position) {
        return (int) (position / (GROUP[zoom] * frameMs));
    }

    public float getSampleSpacing() {
        return SPACING[zoom];
    }

    /** Pixels between two time labels. */
    public int getLabelSpacing() {
        return 140;
    }

    public boolean canZoomIn() {
        return zoom < GROUP.length - 1;
    }

    public boolean canZoomOut() {
        return zoom > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoom++;
            updateSamples();
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoom--;
            updateSamples();
        }
    }
}
