/*
 * Transcodes one file: onProcess decodes mDataSource from mStartPos for mDuration, applies fades
 * and gain, and hands each block to doEncode. The no-argument constructor posts listener callbacks
 * to the main thread.
 */
package com.prisario.audio;

import android.os.Handler;
import android.os.Looper;

public class AudioTranscoder extends AudioProcessor {
    private String mDataSource;
    private float mGain = 1.0f;
    private int mStartPos = 0;
    private int mDuration = -1;

    public AudioTranscoder(Handler handler) {
        super(handler);
    }

    public AudioTranscoder() {
        this(new Handler(Looper.getMainLooper()));
    }

    public void setDataSource(String dataSource) {
        this.mDataSource = dataSource;
    }

    public void setStartPos(int startPos) {
        this.mStartPos = startPos;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setGain(float gain) {
        this.mGain = gain;
    }

    @Override
    protected void onProcess() {
        AudioSource audioSource = new AudioSource(mDataSource, mStartPos, mDuration, mGain, 0);
        try {
            // Reads the settings back from the open encoder so the decoder resamples to exactly
            // what the encoder expects.
            int sampleRate = AudioCodec.getParami(mHandle, "key_sample_rate");
            int channels = AudioCodec.getParami(mHandle, "key_channels");
            initAudioSource(audioSource, sampleRate, channels);

            int frameSize = AudioCodec.getParami(mHandle, "key_frame_size");
            // Byte size for frameSize frames, for example 1024 frames at 2 channels gives 4096
            // bytes; read is given frameSize, not this byte size.
            int bufferSize = frameSize * 2 * channels;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            long offset = 0;
            // Created after initAudioSource so it gets the clipped duration.
            AudioFadeHelper fadeHelper = new AudioFadeHelper(sampleRate, mFadeIn, mFadeOut,
                    audioSource.duration);
            long total = fadeHelper.getTotalFrameLength();
            // Stops on cancel, at end of data (0), or on a decode error (negative).
            while (!isCancel && (len = audioSource.read(buffer, frameSize)) > 0) {
                offset += len;
                publishOptimizedProgress(total, offset);

                fadeHelper.process(buffer, len, channels);

                if (audioSource.gain != 1)
                    AudioUtils.processGain(buffer, len, channels, audioSource.gain);

                doEncode(buffer, len);
            }

            if (len < 0) {
                throw new DecodingException(AudioCodec.getErrorCode(audioSource.handle));
            }

            // Also reached after a cancel, so whatever was already encoded is flushed.
            doEncode(null, 0); // 读完了, 发送一个空空的包

        } finally {
            // Releases the decoder even when decoding throws; the encoder is left to
            // internalProcess.
            if (audioSource.handle != 0) {
                AudioCodec.release(audioSource.handle);
            }
        }
    }
}
