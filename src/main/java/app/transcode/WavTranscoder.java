/*
 * Opens a native decoder on the source audio and an encoder on the output file, set to the
 * decoder's sample rate and channel count. Samples are copied in blocks, and percent progress goes
 * to the callback after each block. Cancellation, a failed write, a decode error or an open
 * failure throws TranscodeException, and in each of those cases the partial output file is
 * deleted.
 */
package app.transcode;

import com.prisario.audio.AudioCodec;
import com.prisario.ringtone.entity.Audio;

import java.io.File;

/**
 * Decodes an audio file into a 16-bit WAV file at the source's sample rate and channels.
 */
public final class WavTranscoder {
    public final void transcode(Audio audio, File out, Object options, TranscodeCallback callback) {
        long decoder = AudioCodec.create(false);
        long encoder = AudioCodec.create(true);
        boolean done = false;
        try {
            out.getParentFile().mkdirs();
            if (!AudioCodec.openDecoder(decoder, audio.getData())) {
                throw new TranscodeException("Can't decode " + audio.getData());
            }
            int channels = AudioCodec.getParami(decoder, "key_channels");
            // Total frames expected is duration in ms times sample rate over 1000, e.g. 3000 ms at
            // 44100 Hz gives 132300; it is used only for the percentage.
            long total = (long) AudioCodec.getParami(decoder, "key_duration") * AudioCodec.getParami(decoder, "key_sample_rate") / 1000;
            AudioCodec.setParami(encoder, "key_sample_rate", AudioCodec.getParami(decoder, "key_sample_rate"));
            AudioCodec.setParami(encoder, "key_channels", channels);
            if (!AudioCodec.openEncoder(encoder, out.getAbsolutePath(), 1)) {
                throw new TranscodeException("Can't write " + out);
            }
            // Room for 4096 frames at 2 bytes per sample per channel.
            byte[] buffer = new byte[4096 * 2 * channels];
            long read = 0;
            int frames;
            while ((frames = AudioCodec.read(decoder, buffer, 4096)) > 0) {
                if (callback.isCancelled() || !AudioCodec.write(encoder, buffer, frames)) {
                    throw new TranscodeException("Transcode stopped");
                }
                read += frames;
                callback.onTaskResult((int) (total > 0 ? Math.min(100, read * 100 / total) : 0), audio);
            }
            AudioCodec.close(encoder);
            // A read result of 0 marks a clean end; a negative result leaves done false, so the
            // output is deleted in finally.
            done = frames == 0;
            if (!done) {
                throw new TranscodeException("Decode error");
            }
        } finally {
            AudioCodec.release(decoder);
            AudioCodec.release(encoder);
            if (!done) {
                out.delete();
            }
        }
    }
}
