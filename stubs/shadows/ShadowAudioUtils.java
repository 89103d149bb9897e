// Robolectric shadow standing in for the native methods of com.prisario.audio.AudioUtils (the absent
// "audiobase" library): saturating 16-bit mix, gain and linear fades on interleaved PCM, lengths in frames.
package shadows;

import com.prisario.audio.AudioCodec;
import com.prisario.audio.AudioUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Runs AudioUtils' static methods under Robolectric as Java loops over little-endian 16-bit
 * samples, decoding support checks through AudioCodec.
 */
@Implements(AudioUtils.class)
public class ShadowAudioUtils {
    /**
     * Robolectric runs this empty method in place of AudioUtils' static initializer, so none of
     * that initializer's code runs in tests.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static short get(byte[] b, int i) {
        return (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
    }

    private static void put(byte[] b, int i, double v) {
        int s = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
        b[2 * i] = (byte) s;
        b[2 * i + 1] = (byte) (s >> 8);
    }

    @Implementation
    protected static boolean checkForSupport(String path, int sampleRateHz, int numChannels) {
        long handle = AudioCodec.create(false);
        AudioCodec.setParami(handle, "key_resample_sample_rate", sampleRateHz);
        AudioCodec.setParami(handle, "key_resample_channels", numChannels);
        boolean ok = AudioCodec.openDecoder(handle, path);
        AudioCodec.release(handle);
        return ok;
    }

    @Implementation
    protected static void printFormatInfo(String path) {
    }

    @Implementation
    protected static void processMix(byte[] buffer, byte[] buffer2, int len, int numChannels) {
        for (int i = 0; i < len * numChannels; i++) {
            put(buffer, i, get(buffer, i) + get(buffer2, i));
        }
    }

    @Implementation
    protected static void processGain(byte[] buffer, int len, int numChannels, float gain) {
        for (int i = 0; i < len * numChannels; i++) {
            put(buffer, i, get(buffer, i) * gain);
        }
    }

    /** Frame k of the buffer is frame fadeFrameIndex + k of the fade; outside the fade the gain is 0 or 1. */
    @Implementation
    protected static void processFade(byte[] buffer, int numBytesProcessed, int numChannels,
                                      long fadeFrameIndex, long totalFadeFrameLength, boolean fadeIn) {
        for (int f = 0; f < numBytesProcessed; f++) {
            double g = Math.max(0, Math.min(1, (fadeFrameIndex + f) / (double) totalFadeFrameLength));
            for (int c = 0; c < numChannels; c++) {
                int i = f * numChannels + c;
                put(buffer, i, get(buffer, i) * (fadeIn ? g : 1 - g));
            }
        }
    }
}
