// Stand-in for the BASSenc add-on of the BASS native audio library: user encoders only. Each PCM
// block of the channel goes to the ENCODERPROC, which encodes it in place; a length of -1 ends the
// stream.
package com.un4seen.bass;

import java.nio.ByteBuffer;

/**
 * Each user encoder receives every PCM block of its recording channel, and its handle carries the
 * channel handle in the top 16 bits. In the BASSenc add-on, the ENCODERPROC output is written to
 * the named file. This stub ignores the file name and drops whatever the ENCODERPROC returns.
 */
public class BASSenc {
    public interface ENCODERPROC {
        int ENCODERPROC(int handle, int channel, ByteBuffer buffer, int length, int maxout, Object user);
    }

    static int nextHandle = 1;

    static final class Encoder {
        final int handle;
        final ENCODERPROC proc;
        final Object user;
        volatile boolean paused;

        Encoder(int handle, ENCODERPROC proc, Object user) {
            this.handle = handle;
            this.proc = proc;
            this.user = user;
        }

        void feed(int chan, byte[] pcm) {
            if (paused) return;
            ByteBuffer buf = ByteBuffer.allocate(pcm.length + 16384);
            buf.put(pcm).position(0);
            proc.ENCODERPROC(handle, chan, buf, pcm.length, buf.capacity(), user);
        }
    }

    /** flags 32 (BASS_ENCODE_PAUSE) starts the encoder paused. */
    public static int BASS_Encode_StartUser(int chan, String file, int flags, ENCODERPROC proc, Object user) {
        BASS.Channel c = BASS.channel(chan);
        if (c == null) return 0;
        synchronized (c) {
            Encoder e = new Encoder((chan << 16) | nextHandle++, proc, user);
            e.paused = (flags & 32) != 0;
            c.encoders.add(e);
            return e.handle;
        }
    }

    static Encoder find(BASS.Channel c, int handle) {
        for (Encoder e : c.encoders) {
            if (e.handle == handle) return e;
        }
        return null;
    }

    public static boolean BASS_Encode_SetPaused(int handle, boolean paused) {
        BASS.Channel c = BASS.channel(handle >> 16);
        if (c == null) return false;
        synchronized (c) {
            Encoder e = find(c, handle);
            if (e != null) e.paused = paused;
            return e != null;
        }
    }

    public static boolean BASS_Encode_Stop(int handle) {
        BASS.Channel c = BASS.channel(handle >> 16);
        if (c == null) return false;
        synchronized (c) {
            Encoder e = find(c, handle);
            if (e == null) return false;
            c.pump();
            c.encoders.remove(e);
            e.proc.ENCODERPROC(handle, c.handle, ByteBuffer.allocate(0), -1, 0, e.user);
            return true;
        }
    }
}
