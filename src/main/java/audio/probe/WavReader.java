/*
 * Parses a RIFF/WAVE file one chunk at a time. The "fmt " chunk gives the PCM format, and the
 * "data" chunk is cut into frames of 1024 sample blocks. Each frame's loudness is its peak
 * absolute sample scaled to 0..255. writeHeader emits a 44-byte PCM header for a given data length
 * from the fields parsed here, so parse must run first.
 */
package audio.probe;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM WAV: frames are blocks of 1024 samples of the data chunk; loudness is each block's peak.
 */
final class WavReader extends FormatReader {
    /**
     * Set from the "fmt " chunk; it must be known before readData, which derives the block size
     * from it.
     */
    private int bitsPerSample;

    @Override
    public final void parse(File file) throws IOException {
        super.parse(file);
        try (DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(new java.io.FileInputStream(file)))) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) {
                throw new IOException("Unknown file format");
            }
            bytesRead = 12;
            byte[] chunk = new byte[8];
            // Leaves only on reaching "data" or when readFully throws at the end of the file.
            while (true) {
                in.readFully(chunk);
                bytesRead += 8;
                ByteBuffer h = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                int size = h.getInt(4);
                String id = new String(chunk, 0, 4);
                if (id.equals("data")) {
                    // The size field is signed here, so a value above Integer.MAX_VALUE reads as
                    // negative. Both cases are capped to the bytes left in the file; for example,
                    // a size of -1 becomes whatever remains after this header.
                    readData(in, Math.min(size < 0 ? Integer.MAX_VALUE : size, fileSize - bytesRead));
                    return;
                }
                // Chunks are padded to an even length, so a 17-byte chunk occupies 18 bytes.
                byte[] body = new byte[size + (size & 1)];
                in.readFully(body);
                bytesRead += body.length;
                if (id.equals("fmt ")) {
                    ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    if (b.getShort(0) != 1) {
                        throw new IOException("Not PCM");
                    }
                    channelCount = b.getShort(2);
                    sampleRate = b.getInt(4);
                    bitsPerSample = b.getShort(14);
                    // In kbps, for example 44100*2*16/1000 = 1411 for 16-bit stereo CD audio.
                    bitrate = sampleRate * channelCount * bitsPerSample / 1000;
                }
            }
        }
    }

    private void readData(DataInputStream in, int dataSize) throws IOException {
        samplesPerFrame = 1024;
        int blockAlign = channelCount * bitsPerSample / 8;
        int frameBytes = samplesPerFrame * blockAlign;
        // Drops a trailing partial sample block, then rounds up to whole frames. For example, with
        // 16-bit stereo (blockAlign 4, frameBytes 4096), 10002 data bytes become 10000 and give 3
        // frames, the last holding 1808 bytes.
        frameCount = (dataSize / blockAlign * blockAlign + frameBytes - 1) / frameBytes;
        frameOffsets = new int[frameCount];
        frameSizes = new int[frameCount];
        frameLoudness = new int[frameCount];
        byte[] buffer = new byte[frameBytes];
        for (int i = 0; i < frameCount; i++) {
            if (isCancelled()) {
                throw new IOException("Operation is cancel!");
            }
            int size = Math.min(frameBytes, dataSize / blockAlign * blockAlign - i * frameBytes);
            // bytesRead already counts every earlier header and chunk, so offsets are absolute
            // file positions.
            frameOffsets[i] = bytesRead;
            frameSizes[i] = size;
            in.readFully(buffer, 0, size);
            int peak = 0;
            for (int j = 0; j < size; j += bitsPerSample / 8) {
                // Steps one sample at a time across all channels. 8-bit samples are unsigned and
                // are centred and widened to 16 bits. Wider samples keep only their top two
                // little-endian bytes as a signed short.
                int v = bitsPerSample == 8 ? ((buffer[j] & 0xff) - 128) << 8 : (short) ((buffer[j + bitsPerSample / 8 - 2] & 0xff) | (buffer[j + bitsPerSample / 8 - 1] << 8));
                peak = Math.max(peak, Math.abs(v));
            }
            // A peak of 32768 would give 256, so the value is capped at 255.
            frameLoudness[i] = Math.min(255, peak >> 7);
            bytesRead += size;
            reportProgress(fileSize, bytesRead);
        }
    }

    @Override
    final void writeHeader(OutputStream out, int dataBytes) throws IOException {
        int blockAlign = channelCount * bitsPerSample / 8;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 44 - 8 = 36 plus the data.
        b.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channelCount).putInt(sampleRate)
                .putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bitsPerSample)
                .put("data".getBytes()).putInt(dataBytes);
        out.write(b.array());
    }

    @Override
    public final String getFormatName() {
        return "WAV";
    }
}
