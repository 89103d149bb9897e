package app.audio;

/** The PCM a recording is encoded from: format 1 WAV, 2 MP3, 3 AAC. */
public final class RecordFormat {
    public final int format;
    public final int sampleRate;
    public final int channels;

    public RecordFormat(int format, int sampleRate, int channels) {
        this.format = format;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
