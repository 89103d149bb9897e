/*
 * Scans an MP3 file for MPEG audio frame headers and records each frame's file offset, byte size
 * and a loudness value, which is the first granule's 8-bit global_gain read from the side
 * information. It skips a leading ID3v2 tag and a leading Xing or Info frame, and any byte that
 * does not start a valid header. Sample rate, channel count and samples per frame come from the
 * first counted frame. The bitrate is the average kbps over all counted frames. It throws when no
 * frame is counted or the scan was cancelled.
 */
package audio.probe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * MPEG audio layer III: frames are found by their headers, and a frame's loudness is the
 * global gain of its first granule.
 */
final class Mp3Reader extends FormatReader {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    @Override
    public final void parse(File file) throws IOException {
        super.parse(file);
        byte[] data = Files.readAllBytes(file.toPath());
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags and a 28-bit size after the 10-byte header
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The four size bytes keep only 7 bits each: for example bytes 00 00 02 01 give 2<<7|1
            // = 257, so scanning starts at byte 267.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        // The arrays start at 1024 entries, double when full, and are trimmed to frameCount once
        // the scan ends.
        int[] offsets = new int[1024], sizes = new int[1024], loudness = new int[1024];
        long bitrateSum = 0;
        frameCount = 0;
        while (pos + 4 <= data.length && !isCancelled()) {
            int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, b3 = data[pos + 3] & 0xff;
            int version = (b1 >> 3) & 3, layer = (b1 >> 1) & 3, bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
            // Rejects a missing sync pattern, the reserved version, any layer but III, the free
            // (0) and invalid (15) bitrate indexes, and the reserved rate index; the scan then
            // moves on one byte to find the next sync.
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3, mono = (b3 >> 6) == 3;
            // Version 3 is MPEG-1, 2 is MPEG-2 (half rate) and 0 is MPEG-2.5 (quarter rate): rate
            // index 0 at version 2 gives 44100>>1 = 22050.
            int rate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int kbps = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex];
            // Adds the padding bit. For example, MPEG-1 at 128 kbps and 44100 Hz gives
            // 144000*128/44100 = 417 bytes, or 418 with padding.
            int size = (mpeg1 ? 144000 : 72000) * kbps / rate + ((b2 >> 1) & 1);
            // A frame cut short by the end of the file ends the scan, and that frame is not
            // counted.
            if (pos + size > data.length) {
                break;
            }
            // A Xing or Info frame ahead of the audio, after the side information, holds the
            // stream's frame count and no audio: it is not counted as a frame
            int tag = pos + 4 + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
            String tagName = new String(data, tag, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            // Only a tag before any counted frame is treated as the header frame; its bytes are
            // skipped without recording.
            if (frameCount == 0 && (tagName.equals("Xing") || tagName.equals("Info"))) {
                pos += size;
                continue;
            }
            if (frameCount == offsets.length) {
                offsets = java.util.Arrays.copyOf(offsets, frameCount * 2);
                sizes = java.util.Arrays.copyOf(sizes, frameCount * 2);
                loudness = java.util.Arrays.copyOf(loudness, frameCount * 2);
            }
            if (frameCount == 0) {
                sampleRate = rate;
                channelCount = mono ? 1 : 2;
                samplesPerFrame = mpeg1 ? 1152 : 576;
            }
            // Bits of side information before the first global_gain
            int gainBit = (pos + 4 + ((b1 & 1) == 0 ? 2 : 0)) * 8 + (mpeg1 ? (mono ? 39 : 41) : (mono ? 30 : 31));
            int word = (data[gainBit / 8] & 0xff) << 8 | (data[gainBit / 8 + 1] & 0xff);
            offsets[frameCount] = pos;
            sizes[frameCount] = size;
            // The 8-bit field may span two bytes, so it is cut from the 16-bit word. With
            // gainBit%8 = 3 the shift is 5, which keeps word bits 3 to 10 counted from the top.
            loudness[frameCount] = (word >> (8 - gainBit % 8)) & 0xff;
            bitrateSum += kbps;
            frameCount++;
            pos += size;
            bytesRead = pos;
            reportProgress(fileSize, bytesRead);
        }
        if (frameCount == 0 || isCancelled()) {
            throw new IOException("invalid mp3 format!");
        }
        frameOffsets = java.util.Arrays.copyOf(offsets, frameCount);
        frameSizes = java.util.Arrays.copyOf(sizes, frameCount);
        frameLoudness = java.util.Arrays.copyOf(loudness, frameCount);
        // Integer average of per-frame kbps, so variable-bitrate files get their mean rounded
        // down.
        bitrate = (int) (bitrateSum / frameCount);
    }

    @Override
    public final String getFormatName() {
        return "MP3";
    }
}
