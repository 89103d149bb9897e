package audio.probe;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import app.audio.WaveLoader;

/**
 * Splits an audio file into its compressed frames (offset, size and a 0..255 loudness for each),
 * so that clips can be cut and joined by copying frames without decoding.
 */
public abstract class FormatReader {
    int frameCount;
    int sampleRate;
    int channelCount;
    /** kbit/s */
    int bitrate;
    int bytesRead;
    int fileSize;
    int samplesPerFrame;
    int[] frameOffsets;
    int[] frameSizes;
    int[] frameLoudness;
    private String path;
    /** Told the parse progress; its busy flag cancels the parse. */
    WaveLoader loader;
    private int lastProgress = -1;

    public void parse(File file) throws IOException {
        path = file.getAbsolutePath();
        fileSize = (int) file.length();
        bytesRead = 0;
    }

    public final boolean isCancelled() {
        return loader != null && loader.isBusy();
    }

    public final void reportProgress(long total, long current) {
        int progress = total > 0 ? (int) Math.min(100, current * 100 / total) : 0;
        if (loader != null && progress != lastProgress) {
            lastProgress = progress;
            loader.notifyProgress(progress);
        }
    }

    public abstract String getFormatName();

    public final String getPath() {
        return path;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getBitrate() {
        return bitrate;
    }

    /** The number of frames that play for the given milliseconds, at most all frames. */
    public final int getOffset(int ms) {
        long frames = (long) ms * sampleRate / (1000L * samplesPerFrame);
        return (int) Math.max(0, Math.min(frames, frameCount));
    }

    /** Written before the frames; dataBytes is the size of all frames written. */
    void writeHeader(OutputStream out, int dataBytes) throws IOException {
    }

    /** Copies the segments' frames, each from its own source (this reader when it has none). */
    public void writeSegments(OutputStream out, String outputPath, ArrayList segments) throws IOException {
        int dataBytes = 0;
        for (Object o : segments) {
            TrimSegment seg = (TrimSegment) o;
            FormatReader src = seg.source != null ? seg.source : this;
            for (int i = seg.startOffset; i < seg.startOffset + seg.byteLength && i < src.frameCount; i++) {
                dataBytes += src.frameSizes[i];
            }
        }
        writeHeader(out, dataBytes);
        byte[] buffer = new byte[8192];
        for (Object o : segments) {
            TrimSegment seg = (TrimSegment) o;
            FormatReader src = seg.source != null ? seg.source : this;
            int end = Math.min(seg.startOffset + seg.byteLength, src.frameCount);
            if (seg.startOffset >= end) {
                continue;
            }
            try (RandomAccessFile in = new RandomAccessFile(src.path, "r")) {
                for (int i = seg.startOffset; i < end; i++) {
                    in.seek(src.frameOffsets[i]);
                    int size = src.frameSizes[i];
                    if (buffer.length < size) {
                        buffer = new byte[size];
                    }
                    in.readFully(buffer, 0, size);
                    out.write(buffer, 0, size);
                }
            }
        }
    }
}
