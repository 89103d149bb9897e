// Stand-in for the maker's native audio codec (absent .so): a pure-Java decoder (WAV; MP3 through
// JLayer) and encoder (WAV; MP3 through jump3r) behind long handles, with the members the callers use.
// PCM is 16-bit interleaved little-endian; lengths are in frames. Other formats (AAC, FLAC, M4A ...) are
// handed on to Debian's ffmpeg through a temporary WAV file.
package com.prisario.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import de.sciss.jump3r.lowlevel.LameEncoder;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class AudioCodec {
    private static final Map<Long, Codec> CODECS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static final class Codec {
        final boolean encoder;
        final Map<String, Integer> params = new HashMap<>();
        int error;
        short[] pcm;
        int rate, channels, pos;
        RandomAccessFile out;
        LameEncoder lame;
        byte[] mp3;
        int format;
        String target;

        Codec(boolean encoder) {
            this.encoder = encoder;
        }

        int param(String key, int def) {
            Integer v = params.get(key);
            return v == null || v <= 0 ? def : v;
        }
    }

    public static long create(boolean isEncoder) {
        long handle = NEXT.getAndIncrement();
        CODECS.put(handle, new Codec(isEncoder));
        return handle;
    }

    public static void release(long handle) {
        Codec c = CODECS.remove(handle);
        if (c != null && c.out != null) {
            close(c);
        }
    }

    public static int getErrorCode(long handle) {
        Codec c = CODECS.get(handle);
        return c == null ? -1 : c.error;
    }

    public static void setParami(long handle, String key, int value) {
        CODECS.get(handle).params.put(key, value);
    }

    public static int getParami(long handle, String key) {
        Codec c = CODECS.get(handle);
        switch (key) {
            case "key_duration":
                return c.pcm == null ? 0 : (int) (c.pcm.length / c.channels * 1000L / c.rate);
            case "key_frame_size":
                return c.format == 2 ? 1152 : 1024;
            case "key_sample_rate":
                return c.encoder ? c.param(key, 44100) : c.rate;
            case "key_channels":
                return c.encoder ? c.param(key, 2) : c.channels;
            default:
                return c.param(key, 0);
        }
    }

    private static String realPath(String path) {
        return path.startsWith("/android_fd/") ? "/proc/self/fd/" + path.substring(12) : path;
    }

    public static boolean openDecoder(long handle, String path) {
        Codec c = CODECS.get(handle);
        try {
            int[] format = new int[2];
            short[] pcm = decode(realPath(path), format);
            c.rate = c.param("key_resample_sample_rate", format[0]);
            c.channels = c.param("key_resample_channels", format[1]);
            c.pcm = convert(pcm, format[0], format[1], c.rate, c.channels);
            c.pos = 0;
            return true;
        } catch (Exception e) {
            c.error = -1;
            return false;
        }
    }

    public static boolean seek(long handle, int ms) {
        Codec c = CODECS.get(handle);
        c.pos = (int) Math.min((long) ms * c.rate / 1000, c.pcm.length / c.channels);
        return true;
    }

    public static int read(long handle, byte[] buffer, int maxFrames) {
        Codec c = CODECS.get(handle);
        int frames = Math.min(Math.min(maxFrames, buffer.length / 2 / c.channels), c.pcm.length / c.channels - c.pos);
        int from = c.pos * c.channels;
        for (int i = 0; i < frames * c.channels; i++) {
            short s = c.pcm[from + i];
            buffer[2 * i] = (byte) s;
            buffer[2 * i + 1] = (byte) (s >> 8);
        }
        c.pos += frames;
        return frames;
    }

    public static boolean openEncoder(long handle, String path, int format) {
        Codec c = CODECS.get(handle);
        c.format = format;
        int rate = c.param("key_sample_rate", 44100), channels = c.param("key_channels", 2);
        try {
            if (format == 2) {
                javax.sound.sampled.AudioFormat pcm = new javax.sound.sampled.AudioFormat(rate, 16, channels, true, false);
                c.lame = new LameEncoder(pcm, c.param("key_bit_rate", 128000) / 1000, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
                c.mp3 = new byte[c.lame.getMP3BufferSize()];
            } else if (format != 1) {
                c.target = realPath(path);
                path = c.target + ".tmp.wav";
            }
            c.out = new RandomAccessFile(realPath(path), "rw");
            c.out.setLength(0);
            if (c.lame == null) {
                c.out.write(new byte[44]);
            }
            return true;
        } catch (Exception e) {
            c.error = -2;
            return false;
        }
    }

    public static boolean write(long handle, byte[] buffer, int frames) {
        Codec c = CODECS.get(handle);
        int bytes = frames * 2 * c.param("key_channels", 2);
        try {
            if (c.lame == null) {
                c.out.write(buffer, 0, bytes);
            } else {
                int chunk = c.lame.getPCMBufferSize();
                for (int off = 0; off < bytes; off += chunk) {
                    c.out.write(c.mp3, 0, c.lame.encodeBuffer(buffer, off, Math.min(chunk, bytes - off), c.mp3));
                }
            }
            return true;
        } catch (Exception e) {
            c.error = -3;
            return false;
        }
    }

    public static void flush(long handle) {
    }

    public static void close(long handle) {
        close(CODECS.get(handle));
    }

    private static void close(Codec c) {
        try {
            if (c.lame != null) {
                c.out.write(c.mp3, 0, c.lame.encodeFinish(c.mp3));
                c.lame.close();
                c.lame = null;
            } else if (c.out != null) {
                int rate = c.param("key_sample_rate", 44100), channels = c.param("key_channels", 2);
                int data = (int) c.out.length() - 44;
                c.out.seek(0);
                c.out.write(wavHeader(rate, channels, data));
            }
            if (c.out != null) {
                c.out.close();
            }
            if (c.target != null) {
                String[] formats = {"adts", "flac", "ipod"};
                File wav = new File(c.target + ".tmp.wav");
                ffmpeg("-i", wav.getPath(), "-b:a", c.param("key_bit_rate", 128000) + "", "-f", formats[c.format - 3], c.target);
                wav.delete();
            }
        } catch (Exception e) {
            c.error = -4;
        }
        c.out = null;
    }

    static byte[] wavHeader(int rate, int channels, int dataBytes) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(dataBytes);
        return b.array();
    }

    /** Decodes a whole WAV or MP3 file to interleaved PCM; format gets {sampleRate, channels}. */
    private static short[] decode(String path, int[] format) throws Exception {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            in.mark(12);
            byte[] head = new byte[12];
            new DataInputStream(in).readFully(head);
            if (new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE")) {
                return decodeWav(in, format);
            }
            in.reset();
            if (path.toLowerCase().endsWith(".mp3")) {
                return decodeMp3(in, format);
            }
        }
        File wav = File.createTempFile("decode", ".wav");
        try {
            ffmpeg("-i", path, "-f", "wav", "-acodec", "pcm_s16le", wav.getPath());
            try (InputStream in = new BufferedInputStream(new FileInputStream(wav))) {
                new DataInputStream(in).readFully(new byte[12]);
                return decodeWav(in, format);
            }
        } finally {
            wav.delete();
        }
    }

    private static void ffmpeg(String... args) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-v", "error"));
        command.addAll(java.util.Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new java.io.IOException("ffmpeg failed");
        }
    }

    private static short[] decodeWav(InputStream in, int[] format) throws Exception {
        DataInputStream data = new DataInputStream(in);
        int bits = 16;
        byte[] chunk = new byte[8];
        while (true) {
            data.readFully(chunk);
            java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(chunk).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            String id = new String(chunk, 0, 4);
            int size = h.getInt(4);
            byte[] body = new byte[id.equals("data") ? Math.min(size, in.available()) : size + (size & 1)];
            data.readFully(body);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(body).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            if (id.equals("fmt ")) {
                if (b.getShort(0) != 1) {
                    throw new IllegalArgumentException("not PCM");
                }
                format[1] = b.getShort(2);
                format[0] = b.getInt(4);
                bits = b.getShort(14);
            } else if (id.equals("data")) {
                short[] pcm = new short[body.length / (bits / 8)];
                for (int i = 0; i < pcm.length; i++) {
                    pcm[i] = bits == 8 ? (short) (((body[i] & 0xff) - 128) << 8) : b.getShort(i * 2);
                }
                return pcm;
            }
        }
    }

    private static short[] decodeMp3(InputStream in, int[] format) throws Exception {
        Bitstream stream = new Bitstream(in);
        Decoder decoder = new Decoder();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        Header header;
        while ((header = stream.readFrame()) != null) {
            SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, stream);
            format[0] = out.getSampleFrequency();
            format[1] = out.getChannelCount();
            short[] s = out.getBuffer();
            for (int i = 0; i < out.getBufferLength(); i++) {
                pcm.write(s[i]);
                pcm.write(s[i] >> 8);
            }
            stream.closeFrame();
        }
        if (format[0] == 0) {
            throw new IllegalArgumentException("no MP3 frame");
        }
        byte[] bytes = pcm.toByteArray();
        short[] result = new short[bytes.length / 2];
        java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(result);
        return result;
    }

    /** Linear resampling plus channel up/down-mixing. */
    private static short[] convert(short[] pcm, int rate, int channels, int toRate, int toChannels) {
        if (rate == toRate && channels == toChannels) {
            return pcm;
        }
        int frames = pcm.length / channels;
        int outFrames = (int) ((long) frames * toRate / rate);
        short[] out = new short[outFrames * toChannels];
        for (int i = 0; i < outFrames; i++) {
            double src = (double) i * rate / toRate;
            int f = (int) src;
            double t = src - f;
            int g = Math.min(f + 1, frames - 1);
            for (int ch = 0; ch < toChannels; ch++) {
                double a = 0, b = 0;
                if (toChannels < channels) {
                    for (int k = 0; k < channels; k++) {
                        a += pcm[f * channels + k] / (double) channels;
                        b += pcm[g * channels + k] / (double) channels;
                    }
                } else {
                    int k = Math.min(ch, channels - 1);
                    a = pcm[f * channels + k];
                    b = pcm[g * channels + k];
                }
                out[i * toChannels + ch] = (short) Math.round(a + (b - a) * t);
            }
        }
        return out;
    }
}
