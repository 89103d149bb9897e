// Stand-in for the BASS native audio library (com.un4seen.bass): only the recording calls the app
// makes. There is no microphone here, so a recording channel feeds its RECORDPROC a steady 440 Hz
// tone in 16-bit PCM at the asked rate and channels, in real time, while it is playing.
package com.un4seen.bass;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BASS {
    public interface RECORDPROC {
        boolean RECORDPROC(int handle, ByteBuffer buffer, int length, Object user);
    }

    static final Map<Integer, Channel> channels = new HashMap<>();
    static int nextHandle = 1;

    static final class Channel extends Thread {
        final int handle, freq, chans;
        final RECORDPROC proc;
        final Object user;
        final List<BASSenc.Encoder> encoders = new ArrayList<>();
        volatile boolean playing, stopped;
        long frames, playedNanos, playStart;

        Channel(int handle, int freq, int chans, RECORDPROC proc, Object user) {
            this.handle = handle;
            this.freq = freq;
            this.chans = chans;
            this.proc = proc;
            this.user = user;
            setDaemon(true);
        }

        /** A pause delivers the frames up to the moment it takes, so none come in after it. */
        synchronized void setPlaying(boolean play) {
            if (play && !playing) {
                playStart = System.nanoTime();
            } else if (!play && playing) {
                playedNanos += System.nanoTime() - playStart;
            }
            playing = play;
            pump();
        }

        /** Delivers the frames of the playing time not yet delivered. */
        synchronized void pump() {
            long nanos = playedNanos + (playing ? System.nanoTime() - playStart : 0);
            int count = (int) (nanos * freq / 1_000_000_000L - frames);
            if (stopped || count <= 0) return;
            byte[] pcm = new byte[count * chans * 2];
            for (int i = 0; i < count; i++, frames++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * frames / freq));
                for (int c = 0; c < chans; c++) {
                    int p = (i * chans + c) * 2;
                    pcm[p] = (byte) s;
                    pcm[p + 1] = (byte) (s >> 8);
                }
            }
            if (!proc.RECORDPROC(handle, ByteBuffer.wrap(pcm), pcm.length, user)) {
                setPlaying(false);
            }
            for (BASSenc.Encoder e : encoders) {
                e.feed(handle, pcm);
            }
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                pump();
            }
        }
    }

    static synchronized Channel channel(int handle) {
        return channels.get(handle);
    }

    public static boolean BASS_RecordInit(int device) {
        return true;
    }

    /** flags 0x8000 (BASS_RECORD_PAUSE) starts the channel paused. */
    public static synchronized int BASS_RecordStart(int freq, int chans, int flags, RECORDPROC proc, Object user) {
        Channel c = new Channel(nextHandle++, freq, chans, proc, user);
        c.setPlaying((flags & 0x8000) == 0);
        channels.put(c.handle, c);
        c.start();
        return c.handle;
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel c = channel(handle);
        if (c == null) return false;
        c.setPlaying(true);
        return true;
    }

    public static boolean BASS_ChannelPause(int handle) {
        Channel c = channel(handle);
        if (c == null) return false;
        c.setPlaying(false);
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Channel c = channel(handle);
        if (c == null) return false;
        synchronized (c) {
            c.setPlaying(false);
            c.stopped = true;
        }
        return true;
    }

    /** 0 stopped, 1 playing, 3 paused. */
    public static int BASS_ChannelIsActive(int handle) {
        Channel c = channel(handle);
        return c == null || c.stopped ? 0 : c.playing ? 1 : 3;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Channel c = channels.remove(handle);
        if (c != null) c.stopped = true;
        return c != null;
    }

    public static boolean BASS_RecordFree() {
        return true;
    }
}
