/*
 * Indexes AMR frames from either a raw file with a text header or a 3GP container whose mdat box
 * holds the frames. Narrow or wide band is chosen by that header or, for 3GP, by an .awb name.
 * writeHeader puts back the matching header so copied frames form a raw AMR file.
 */
package audio.probe;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * AMR-NB and AMR-WB speech frames, in a raw .amr file or in the mdat box of a 3GP file. A
 * frame's loudness is taken from its first data byte.
 */
final class Amr3gpReader extends FormatReader {
    /**
     * Payload bytes per frame type, indexed by bits 3 to 6 of each frame's first byte; parse adds
     * 1 for that byte itself.
     */
    private static final int[] SIZES_NB = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};
    private static final int[] SIZES_WB = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};
    private boolean wideband;

    @Override
    public final void parse(File file) throws IOException {
        super.parse(file);
        byte[] data = Files.readAllBytes(file.toPath());
        String head = new String(data, 0, Math.min(9, data.length), "ISO-8859-1");
        int pos, end = data.length;
        if (head.startsWith("#!AMR-WB\n")) {
            wideband = true;
            pos = 9;
        } else if (head.startsWith("#!AMR\n")) {
            pos = 6;
        } else {
            // 3GP: walk the top-level boxes to mdat
            pos = 0;
            while (pos + 8 <= data.length && !new String(data, pos + 4, 4, "ISO-8859-1").equals("mdat")) {
                // Each box starts with a 4-byte big-endian size that includes its 8-byte header; a
                // size under 8 would stall the walk or move it backwards, so it is rejected.
                int size = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
                if (size < 8) {
                    throw new IOException("Unknown file format");
                }
                pos += size;
            }
            if (pos + 8 > data.length) {
                throw new IOException("Unknown file format");
            }
            // Frames end where the mdat box ends, clamped to the file length in case the box
            // claims more.
            end = Math.min(data.length, pos + ((data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff)));
            pos += 8;
            wideband = file.getName().toLowerCase().endsWith(".awb");
        }
        sampleRate = wideband ? 16000 : 8000;
        channelCount = 1;
        samplesPerFrame = sampleRate / 50;
        // Sized for the worst case of one-byte frames between pos and end, then trimmed to
        // frameCount after the walk.
        int[] offsets = new int[Math.max(0, end - pos) + 1], sizes = new int[offsets.length], loudness = new int[offsets.length];
        frameCount = 0;
        while (pos < end && !isCancelled()) {
            // e.g. first byte 0x3C gives type 7, a narrow-band frame of 31 + 1 = 32 bytes.
            int size = (wideband ? SIZES_WB : SIZES_NB)[(data[pos] >> 3) & 0xf] + 1;
            if (pos + size > end) {
                break;
            }
            offsets[frameCount] = pos;
            sizes[frameCount] = size;
            loudness[frameCount] = size > 1 ? data[pos + 1] & 0xff : 0;
            frameCount++;
            pos += size;
            bytesRead = pos;
            reportProgress(fileSize, bytesRead);
        }
        if (frameCount == 0 || isCancelled()) {
            throw new IOException("invalid amr format!");
        }
        frameOffsets = java.util.Arrays.copyOf(offsets, frameCount);
        frameSizes = java.util.Arrays.copyOf(sizes, frameCount);
        frameLoudness = java.util.Arrays.copyOf(loudness, frameCount);
        // File bits times sample rate over frames times samples per frame gives bits per second;
        // the extra 1000 turns this into kbit/s.
        bitrate = (int) ((long) fileSize * 8 * sampleRate / ((long) frameCount * samplesPerFrame * 1000));
    }

    @Override
    final void writeHeader(OutputStream out, int dataBytes) throws IOException {
        out.write((wideband ? "#!AMR-WB\n" : "#!AMR\n").getBytes("ISO-8859-1"));
    }

    @Override
    public final String getFormatName() {
        return "AMR";
    }
}
