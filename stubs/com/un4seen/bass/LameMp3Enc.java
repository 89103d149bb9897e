// Stand-in for the app's JNI wrapper of the LAME MP3 encoder: hands 16-bit PCM to jump3r, a
// pure-Java port of LAME, and gives back the MP3 bytes in the same buffer.
package com.un4seen.bass;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public class LameMp3Enc {
    private final LameEncoder lame;

    private LameMp3Enc(LameEncoder lame) {
        this.lame = lame;
    }

    /** kbps is the constant bit rate. */
    public static LameMp3Enc create(int sampleRate, int channels, int kbps) {
        try {
            AudioFormat pcm = new AudioFormat(sampleRate, 16, channels, true, false);
            return new LameMp3Enc(new LameEncoder(pcm, kbps, channels == 1
                    ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                    LameEncoder.QUALITY_MIDDLE, false));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Encodes length bytes of PCM at the buffer's start in place; returns the MP3 byte count. */
    public int encode(ByteBuffer buffer, int length, int maxout) {
        byte[] pcm = new byte[length];
        buffer.position(0);
        buffer.get(pcm);
        byte[] mp3 = new byte[length + 7200];
        int n = lame.encodeBuffer(pcm, 0, length, mp3);
        if (n > maxout) return -1;
        buffer.position(0);
        buffer.put(mp3, 0, n);
        buffer.position(0);
        return n;
    }

    public void release() {
        lame.close();
    }
}
