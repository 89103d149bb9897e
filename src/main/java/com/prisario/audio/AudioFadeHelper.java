package com.prisario.audio;

/**
 * Fades a stream of PCM chunks in over its first fadeIn seconds and out over its last fadeOut
 * seconds. It counts the frames it has processed, so each instance serves one stream. Fades longer
 * than the stream together are shortened in proportion.
 */
public class AudioFadeHelper {
    private final float fadeIn, fadeOut;
    private final long totalFrameLength, fadeInFrames, fadeOutFrames;
    private long frameIndex;

    public AudioFadeHelper(int sampleRate, float fadeInSec, float fadeOutSec, int durationMs) {
        float seconds = durationMs / 1000f;
        float scale = fadeInSec + fadeOutSec > seconds ? seconds / (fadeInSec + fadeOutSec) : 1;
        fadeIn = Math.max(0, fadeInSec * scale);
        fadeOut = Math.max(0, fadeOutSec * scale);
        totalFrameLength = (long) durationMs * sampleRate / 1000;
        fadeInFrames = (long) (fadeIn * sampleRate);
        fadeOutFrames = (long) (fadeOut * sampleRate);
    }

    public long getTotalFrameLength() {
        return totalFrameLength;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    public void process(byte[] buffer, int frames, int channels) {
        if (fadeInFrames > 0 && frameIndex < fadeInFrames) {
            AudioUtils.processFade(buffer, frames, channels, frameIndex, fadeInFrames, true);
        }
        long fadeOutStart = totalFrameLength - fadeOutFrames;
        if (fadeOutFrames > 0 && frameIndex + frames > fadeOutStart) {
            AudioUtils.processFade(buffer, frames, channels, frameIndex - fadeOutStart, fadeOutFrames, false);
        }
        frameIndex += frames;
    }
}
