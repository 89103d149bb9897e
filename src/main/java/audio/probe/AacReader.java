/*
 * Scans an AAC file made of back-to-back ADTS frames. It fills the inherited per-frame offset,
 * size and loudness tables, plus sample rate, channel count and bitrate. parse first opens the
 * file once to reject an MP4 container. It then reopens the file and loops: findFrameHeader reads
 * and validates a 7-byte header into one shared AacFrameHeader, and parse skips that frame's body.
 * Both methods advance the inherited bytesRead counter, so it tracks the stream position and
 * yields each frame's start offset, and both poll isCancelled.
 */
package audio.probe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.config.PermissionUtil;

public final class AacReader extends FormatReader {
    /**
     * Indexed by the 4-bit sample-rate field; only indices 0 to 12 exist, so findFrameHeader
     * rejects 13 to 15.
     */
    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    @Override
    public final void parse(File file) throws IOException {
        super.parse(file);

        // Check for ISO MP4 container (ftyp box)
        FileInputStream fis = null;
        FileInputStream fisCopy;
        try {
            fis = new FileInputStream(file);
            fisCopy = fis;
        } catch (Throwable t) {
            throw t;
        }
        try {
            byte[] buf = new byte[8];
            fis.read(buf, 0, 8);
            // A zero first byte followed by "ftyp" in bytes 4 to 7 marks an MP4 box header; such
            // files are refused, so only raw frame streams reach the loop below.
            if (buf[0] == 0 && buf[4] == 'f' && buf[5] == 't'
                    && buf[6] == 'y' && buf[7] == 'p') {
                throw new IOException("Unknown file format");
            }
        } catch (Throwable t) {
            PermissionUtil.closeQuietly(fisCopy);
            throw t;
        }
        // The probe stream is closed and the file reopened, so frame scanning starts again at byte
        // 0.
        PermissionUtil.closeQuietly(fis);

        // Parse frames
        FileInputStream fis2 = null;
        try {
            fis2 = new FileInputStream(file);
            AacFrameHeader header = new AacFrameHeader();
            byte[] frameBuffer = new byte[7];
            byte[] loudness = new byte[1];
            frameCount = 0;
            List<Integer> offsetList = new ArrayList<>();
            List<Integer> sizeList = new ArrayList<>();
            List<Integer> loudnessList = new ArrayList<>();
            boolean first = true;

            while (!isCancelled()) {
                if (!findFrameHeader(fis2, header, frameBuffer)) {
                    break;
                }
                // Sample rate and channel count come from the first valid frame only; later frames
                // are not compared against it.
                if (first) {
                    sampleRate = SAMPLE_RATES[header.sampleRateIndex];
                    channelCount = header.channelCount;
                    first = false;
                }
                // frameLength includes the 7 header bytes already consumed, and validation keeps
                // the body at least 1 byte. All but the last body byte are skipped, and that last
                // byte is read as the loudness value. A short skip or read, such as a frame cut
                // off at end of file, throws out of parse instead of ending the loop.
                int dataLen = header.frameLength - 7;
                long skipAmt = dataLen - 1;
                if (fis2.skip(skipAmt) != skipAmt) {
                    throw new IllegalStateException();
                }
                if (fis2.read(loudness, 0, 1) != 1) {
                    throw new IllegalStateException();
                }
                bytesRead += dataLen;
                // Shifts the signed byte range -128..127 into 0..255, e.g. -128 becomes 0 and 127
                // becomes 255.
                int lv = (int) loudness[0] + 128;
                if (lv < 0) lv = 0;
                if (lv > 255) lv = 255;
                loudnessList.add(lv);
                // bytesRead now points just past this frame, so subtracting its length gives its
                // start. For example, a first frame of 400 bytes adds 7 header bytes plus 393 body
                // bytes, giving offset 400 - 400 = 0.
                offsetList.add(bytesRead - header.frameLength);
                sizeList.add(header.frameLength);
                frameCount++;
                reportProgress(fileSize, bytesRead);
            }
            // A file with no valid header at all is rejected here, before the cancellation check
            // further down.
            if (frameCount == 0) {
                throw new IllegalStateException("invalid aac format!");
            }
            frameOffsets = new int[frameCount];
            frameSizes = new int[frameCount];
            frameLoudness = new int[frameCount];

            for (int i = 0; i < frameCount; i++) {
                frameOffsets[i] = offsetList.get(i);
                frameSizes[i] = sizeList.get(i);
                frameLoudness[i] = loudnessList.get(i);
            }

            samplesPerFrame = 1024;
            // Each frame carries 1024 samples, so this value is in milliseconds: 100 frames at
            // 44100 Hz give 100*1000*1024/44100 ≈ 2322.
            float durSec = (sampleRate > 0) ? (frameCount * 1000.0f * samplesPerFrame) / sampleRate : 0f;
            // Bits per millisecond equals kbit/s; e.g. 40000 bytes over 2322 ms give 320000/2322 ≈
            // 137.
            bitrate = fileSize * 8 / (int) durSec;
            reportProgress(fileSize, bytesRead);
            if (isCancelled()) {
                throw new IllegalStateException("Operation is cancel!");
            }
        } finally {
            PermissionUtil.closeQuietly(fis2);
        }
    }

    /**
     * Reads 7-byte windows until one starts with a valid header, then returns true with header
     * filled and the stream just past it. It returns false at end of file, on cancellation, or
     * when any exception is caught.
     */
    private boolean findFrameHeader(FileInputStream fis, AacFrameHeader header, byte[] buf) {
        try {
            int bytesToRead = buf.length;
            int offset = 0;
            // After a shift only the free tail of buf is refilled: offset marks where new bytes go
            // and bytesToRead shrinks to match.
            while (!isCancelled() && fis.read(buf, offset, bytesToRead) == bytesToRead) {
                this.bytesRead += bytesToRead;

                int i;
                for (i = 0; i < buf.length - 1; i++) {
                    int syncWord = ((buf[i] & 0xFF) << 8) | (buf[i + 1] & 0xFF);
                    // Matches 12 set bits: all of the first byte and the high nibble of the next.
                    if ((syncWord & 0xFFFF & 0xFFF0) == 0xFFF0) {
                        // a sync word further in: move it to the buffer start before parsing
                        if (i != 0) {
                            break;
                        }
                        // Decodes the ADTS fields: 12 sync bits, a 4-bit sample-rate index from
                        // bits 5..2 of byte 2, a 3-bit channel count spanning bytes 2 and 3, and a
                        // 13-bit frame length spanning bytes 3, 4 and 5.
                        int fields = (buf[0] & 0xFF) << 4 | (buf[1] & 0xF0) >> 4;
                        header.sampleRateIndex = (buf[2] & 0x3C) >> 2;
                        header.channelCount = (buf[2] & 0x01) << 2 | (buf[3] & 0xC0) >> 6;
                        int frameLen = (buf[4] & 0xFF) << 3 | (buf[3] & 0x03) << 11 | (buf[5] & 0xE0) >> 5;
                        header.frameLength = frameLen;
                        // A sync match with an out-of-range index, zero channels or a length no
                        // larger than the header falls through, and the scan carries on past byte
                        // 0.
                        if (fields == 4095
                                && header.sampleRateIndex <= SAMPLE_RATES.length - 1
                                && header.channelCount != 0 && frameLen > 7) {
                            return true;
                        }
                    }
                }
                // If a sync word was found at i > 0, bytes i..6 move to the front. With no usable
                // match, i ends at 6 and only the last byte is kept, since it may begin a sync
                // word split across two reads.
                int bytesLeft = buf.length - i;
                if (bytesLeft > 0 && i > 0) {
                    for (int j = 0; j < bytesLeft; j++) {
                        buf[j] = buf[i + j];
                    }
                }
                offset = bytesLeft;
                bytesToRead = buf.length - offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final String getFormatName() {
        return "AAC";
    }
}
