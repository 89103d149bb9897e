// Stand-in for the native SoundTouch library behind long handles: tempo by overlap-add time
// stretching with a put/receive FIFO of 16-bit interleaved PCM (lengths in frames). Pitch stays as is.
package com.prisario.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pitch requests are ignored and tempo uses plain overlap-add: unlike the SoundTouch library,
 * which searches each new window for the offset that best matches the overlap before cross-fading,
 * every window here starts exactly at the read position.
 */
public class SoundTouch {
    private static final Map<Long, Stretch> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static final class Stretch {
        int rate = 44100, channels = 2;
        double tempo = 1, inPos;
        short[] in = new short[0], out = new short[0], tail;
        int inLen, outLen;
    }

    public static long create() {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, new Stretch());
        return handle;
    }

    public static void setSampleRate(long handle, int rate) {
        HANDLES.get(handle).rate = rate;
    }

    public static void setChannels(long handle, int channels) {
        HANDLES.get(handle).channels = channels;
    }

    public static void setPitchSemiTones(long handle, int semiTones) {
    }

    public static void setTempo(long handle, double tempo) {
        HANDLES.get(handle).tempo = tempo;
    }

    private static short[] grow(short[] a, int need) {
        return need <= a.length ? a : java.util.Arrays.copyOf(a, Math.max(need, a.length * 2));
    }

    public static void putSamples(long handle, byte[] buffer, int frames) {
        Stretch s = HANDLES.get(handle);
        int ch = s.channels, n = frames * ch;
        s.in = grow(s.in, s.inLen + n);
        for (int i = 0; i < n; i++) {
            s.in[s.inLen + i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        s.inLen += n;
        // Windows of 40 ms overlap by a quarter; each step writes (win - overlap) frames and moves the
        // read position by that times tempo.
        int win = s.rate / 25, overlap = win / 4, hop = win - overlap;
        while ((int) s.inPos + win <= s.inLen / ch) {
            int start = (int) s.inPos * ch;
            s.out = grow(s.out, s.outLen + hop * ch);
            for (int f = 0; f < hop; f++) {
                for (int c = 0; c < ch; c++) {
                    int v = s.in[start + f * ch + c];
                    if (f < overlap && s.tail != null) {
                        v = (s.tail[f * ch + c] * (overlap - f) + v * f) / overlap;
                    }
                    s.out[s.outLen++] = (short) v;
                }
            }
            s.tail = java.util.Arrays.copyOfRange(s.in, start + hop * ch, start + win * ch);
            s.inPos += hop * s.tempo;
        }
        int drop = Math.min((int) s.inPos, s.inLen / ch);
        System.arraycopy(s.in, drop * ch, s.in, 0, s.inLen - drop * ch);
        s.inLen -= drop * ch;
        s.inPos -= drop;
    }

    public static int receiveSamples(long handle, byte[] buffer, int maxFrames) {
        Stretch s = HANDLES.get(handle);
        int ch = s.channels, frames = Math.min(Math.min(maxFrames, buffer.length / 2 / ch), s.outLen / ch);
        for (int i = 0; i < frames * ch; i++) {
            buffer[2 * i] = (byte) s.out[i];
            buffer[2 * i + 1] = (byte) (s.out[i] >> 8);
        }
        System.arraycopy(s.out, frames * ch, s.out, 0, s.outLen - frames * ch);
        s.outLen -= frames * ch;
        return frames;
    }

    public static void clear(long handle) {
        Stretch s = HANDLES.get(handle);
        s.inLen = s.outLen = 0;
        s.inPos = 0;
        s.tail = null;
    }

    public static void release(long handle) {
        HANDLES.remove(handle);
    }
}
