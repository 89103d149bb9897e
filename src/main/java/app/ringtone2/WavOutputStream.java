package app.ringtone2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * OutputStream that writes 16-bit PCM data to a WAV file. The constructor reserves 44 bytes in the
 * given stream and writes a canonical RIFF/WAVE header at offset 0 of the file at path through a
 * separate RandomAccessFile. Each write passes the bytes on, adds their count to dataSize and,
 * unless auto-update is off, rewrites the two size fields in the header. close() always writes the
 * final sizes before closing both the file handle and the stream.
 */
public final class WavOutputStream extends OutputStream {

    private String filePath;
    private boolean autoUpdateHeader = true;
    private int sampleRate;
    private int channels;
    private int bitsPerSample;
    private RandomAccessFile file;
    /**
     * Counts audio bytes only, not the 44 header bytes. It drives both size fields in the header.
     */
    private int dataSize;
    private OutputStream outputStream;

    public WavOutputStream(OutputStream out, String path, int sampleRate, int channels)
            throws java.io.IOException {
        outputStream = out;
        filePath = path;
        this.sampleRate = sampleRate;
        this.channels = channels;
        bitsPerSample = 16;
        // These 44 zero bytes reserve room in the stream for the header, which is then written at
        // the start of the file at filePath.
        out.write(new byte[44]);
        file = new RandomAccessFile(filePath, "rw");

        // dataSize is still 0 here, so the first header has RIFF size 36 and data size 0 until a
        // write or close updates them.
        int dataLen = dataSize;
        int ch = this.channels;
        int sr = sampleRate;
        int bps = bitsPerSample;

        int bytesPerSample = bps >> 3;
        int riffSize = toLittleEndianInt(dataLen + 36);
        int fmtChunkSize = toLittleEndianInt(16);
        short fmtTag = toLittleEndianShort((short) 1);
        short channelCount = toLittleEndianShort((short) ch);
        int sampleRateLE = toLittleEndianInt(sr);
        // For example, 2 channels at 44100 Hz with 16 bits per sample give a byte rate of
        // 2*44100*2 = 176400 and a block align of 4.
        int byteRate = toLittleEndianInt(ch * sr * bytesPerSample);
        short blockAlign = toLittleEndianShort((short) (ch * bytesPerSample));
        short bitDepth = toLittleEndianShort((short) bps);
        int dataChunkSize = toLittleEndianInt(dataLen);
        file.seek(0);
        file.write(new byte[]{'R', 'I', 'F', 'F'});
        file.writeInt(riffSize);
        file.write(new byte[]{'W', 'A', 'V', 'E'});
        file.write(new byte[]{'f', 'm', 't', ' '});
        file.writeInt(fmtChunkSize);
        file.writeShort(fmtTag);
        file.writeShort(channelCount);
        file.writeInt(sampleRateLE);
        file.writeInt(byteRate);
        file.writeShort(blockAlign);
        file.writeShort(bitDepth);
        file.write(new byte[]{'d', 'a', 't', 'a'});
        file.writeInt(dataChunkSize);
    }

    /**
     * Only offsets 4 (RIFF size, data length plus 36) and 40 (data chunk size) change. The rest of
     * the header stays fixed. Errors are printed and not thrown, so a failed update does not stop
     * the write that triggered it.
     */
    private void updateHeader() {
        try {
            int dataLen = dataSize;
            int riffSize = toLittleEndianInt(dataLen + 36);
            int dataChunkSize = toLittleEndianInt(dataLen);
            file.seek(4);
            file.writeInt(riffSize);
            file.seek(40);
            file.writeInt(dataChunkSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RandomAccessFile.writeInt writes big-endian, so the bytes are swapped first to make the file
     * little-endian as WAV needs. For example, 16 becomes 0x10000000, which is written as 10 00 00
     * 00.
     */
    private static int toLittleEndianInt(int v) {
        return ((v & 0xff) << 24) + ((v & 0xff00) << 8) + ((v & 0xff0000) >> 8)
                + ((v & 0xff000000) >> 24);
    }

    /**
     * Same byte swap for 16-bit fields. For example, 1 becomes 0x0100, which is written as 01 00.
     */
    private static short toLittleEndianShort(short v) {
        return (short) (((v & 0xff) << 8) + ((v & 0xff00) >> 8));
    }

    @Override
    public void close() throws java.io.IOException {
        updateHeader();
        file.close();
        outputStream.close();
    }

    @Override
    public void flush() throws java.io.IOException {
        outputStream.flush();
    }

    /**
     * After this, the header is updated only in close(), which avoids a seek and two writes on
     * every call.
     */
    public void disableAutoUpdate() {
        autoUpdateHeader = false;
    }

    @Override
    public void write(int b) throws java.io.IOException {
        outputStream.write(b);
        dataSize++;
        if (autoUpdateHeader) updateHeader();
    }

    @Override
    public void write(byte[] b) throws java.io.IOException {
        outputStream.write(b);
        dataSize = dataSize + b.length;
        if (autoUpdateHeader) updateHeader();
    }

    @Override
    public void write(byte[] b, int off, int len) throws java.io.IOException {
        outputStream.write(b, off, len);
        // Only len is counted, not the whole array length, so the header matches the bytes
        // actually passed on.
        dataSize = len + dataSize;
        if (autoUpdateHeader) updateHeader();
    }
}
