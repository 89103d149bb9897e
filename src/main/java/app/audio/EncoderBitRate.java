package app.audio;

/** Maps the encoder quality 1 (low), 2 (medium) and 3 (high) to a bit rate in kbps. */
public final class EncoderBitRate {
    public static int forQuality(int quality) {
        return quality == 1 ? 64 : quality == 3 ? 192 : 128;
    }
}
