// Stand-in for the app's JNI wrapper of the FAAC encoder: pipes 16-bit PCM through the system's
// ffmpeg (AAC in ADTS; a tiny probe, or it holds back its output) and gives back the AAC
// bytes ready so far in the same buffer. Without ffmpeg, create returns null.
package com.un4seen.bass;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FAACenc {
    private final Process ffmpeg;
    private final OutputStream in;
    private final InputStream out;

    private FAACenc(Process ffmpeg) {
        this.ffmpeg = ffmpeg;
        this.in = ffmpeg.getOutputStream();
        this.out = ffmpeg.getInputStream();
    }

    /** kbps is the bit rate. */
    public static FAACenc create(int sampleRate, int channels, int kbps) {
        try {
            return new FAACenc(new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "s16le",
                    "-ar", "" + sampleRate, "-ac", "" + channels, "-probesize", "32", "-i", "pipe:0", "-c:a", "aac",
                    "-b:a", kbps + "k", "-flush_packets", "1", "-f", "adts", "pipe:1")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start());
        } catch (IOException e) {
            return null;
        }
    }

    public int encode(ByteBuffer buffer, int length, int maxout) {
        try {
            byte[] pcm = new byte[length];
            buffer.position(0);
            buffer.get(pcm);
            in.write(pcm);
            in.flush();
            byte[] aac = new byte[Math.min(maxout, out.available())];
            int n = Math.max(0, out.read(aac, 0, aac.length));
            buffer.position(0);
            buffer.put(aac, 0, n);
            buffer.position(0);
            return n;
        } catch (IOException e) {
            return -1;
        }
    }

    public void release() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        ffmpeg.destroy();
    }
}
