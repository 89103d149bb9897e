/*
 * Runs one audio job at a time on a background executor: process records the output path and hands
 * internalProcess to the executor. internalProcess sets up a native encoder from the current
 * settings, and a SoundTouch stage when pitch or tempo is changed, then calls the subclass's
 * onProcess. onProcess decodes its input and pushes blocks through doEncode, which routes them
 * through SoundTouch when present and then into the encoder. Listener callbacks for prepare,
 * progress, error, completion and cancellation are posted to the given Handler, or called on the
 * worker thread when it is null. Native handles live in mHandle and mSoundTouchHandle for the
 * duration of a run and are released and zeroed when it ends.
 */
package com.prisario.audio;

import android.os.Handler;
import android.os.ParcelFileDescriptor;

import app.core.threading.AppTaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses implement onProcess, which runs on the worker thread after the encoder is opened and
 * before it is closed. Their loop is expected to stop once isCancel is set, and they report
 * failure by throwing DecodingException or EncodingException.
 */
public abstract class AudioProcessor {
    /**
     * Native encoder handle for the current run, 0 when none is held; subclasses read the
     * encoder's parameters back from it inside onProcess.
     */
    protected long mHandle;
    /**
     * Non-zero only while pitch or tempo differ from neutral; 0 makes doEncode write blocks
     * straight to the encoder.
     */
    private long mSoundTouchHandle;
    /**
     * Volatile so a cancel from another thread is seen by the worker's loop; process resets it to
     * false, so a cancel issued before process is discarded.
     */
    protected volatile boolean isCancel;

    /**
     * May be null, in which case listeners are called directly on the worker thread.
     */
    private final Handler mHandler;
    /**
     * addOnStateListener keeps duplicates out; with a Handler set, the notify methods iterate this
     * list later, on the Handler thread.
     */
    final List mOnStateListeners = new ArrayList();
    /**
     * Held true for a whole run, so a second process call while one is active does nothing.
     */
    final AtomicBoolean mStarted = new AtomicBoolean(false);

    /**
     * Fade settings for subclasses; AudioTranscoder hands both to AudioFadeHelper together with
     * the sample rate and the clipped duration.
     */
    protected float mFadeIn = 5.0f;
    protected float mFadeOut = 7.0f;

    // encode
    private int mSampleRate = 44100;
    /**
     * These values and mSampleRate are read at the start of internalProcess, so a setter call
     * affects only the next run.
     */
    private int mChannels = 2;
    private int mBitrate = 192000;
    /**
     * Passed unchanged to openEncoder together with the output path.
     */
    private int mAudioFormat = 2;
    private int mPitch = 0;      // 升降调
    private double mTempo = 1.0; // 变速
    /**
     * Set by process just before the run is queued; a ParcelFileDescriptor is first turned into a
     * path string.
     */
    private String mOutputPath;

    // state
    private int mCurProgress;

    public AudioProcessor(Handler handler) {
        mHandler = handler;
    }

    /**
     * Last step of every write: a null buffer flushes the encoder instead of writing, and a failed
     * write throws EncodingException with the codec's error code, which internalProcess reports
     * through notifyError.
     */
    private void doEncode2(byte[] buffer, int len) {
        if (buffer != null) {
            if (!AudioCodec.write(mHandle, buffer, len)) {
                throw new EncodingException(AudioCodec.getErrorCode(mHandle));
            }
        } else {
            AudioCodec.flush(mHandle);
        }
    }

    /**
     * Runs on the executor thread. The encoder must be open before onProcess so subclasses can
     * query its parameters, and it is closed only after onProcess so the final flush is included.
     * Any exception ends the run with notifyError: DecodingException and EncodingException supply
     * their own codes, IOException maps to -3, and anything else keeps the starting code. The
     * finally block releases both native handles in every case.
     */
    final void internalProcess() {
        int errorCode = -2147483647;
        try {
            notifyPrepare();

            // Drops any encoder handle still held before creating a new one.
            if (mHandle != 0) AudioCodec.release(mHandle);
            // create(true) is paired with openEncoder here, while initAudioSource pairs
            // create(false) with openDecoder.
            mHandle = AudioCodec.create(true);
            if (mHandle == 0) {
                throw new EncodingException(-2147483647);
            }

            AudioCodec.setParami(mHandle, "key_sample_rate", mSampleRate);
            AudioCodec.setParami(mHandle, "key_bit_rate", mBitrate);
            AudioCodec.setParami(mHandle, "key_channels", mChannels);
            if (!AudioCodec.openEncoder(mHandle, mOutputPath, mAudioFormat)) {
                throw new EncodingException(AudioCodec.getErrorCode(mHandle));
            }

            // sound touch
            mSoundTouchHandle = 0;
            // SoundTouch is set up only when it would change the audio; for example pitch 0 with
            // tempo 1.0 leaves the handle at 0, and doEncode then writes blocks directly.
            if (mPitch != 0 || mTempo != 1) {
                mSoundTouchHandle = SoundTouch.create();
                if (mSoundTouchHandle == 0) {
                    // This plain RuntimeException reaches notifyError with the starting error
                    // code.
                    throw new RuntimeException();
                }

                SoundTouch.setSampleRate(mSoundTouchHandle, mSampleRate);
                SoundTouch.setChannels(mSoundTouchHandle, mChannels);
                SoundTouch.setPitchSemiTones(mSoundTouchHandle, mPitch);
                SoundTouch.setTempo(mSoundTouchHandle, mTempo);
            }

            // AudioTranscoder ends its onProcess with doEncode(null, 0), which flushes the encoder
            // before this close.
            onProcess();
            AudioCodec.close(mHandle);

            // A cancelled run still closes the encoder, but it reports onCancelled instead of
            // progress 100 and completion.
            if (isCancel) {
                notifyCancelled();
            } else {
                notifyUpdateProgress(100);
                notifyCompletion();
            }
        } catch (Exception e) {
            if (e instanceof DecodingException) {
                errorCode = ((DecodingException) e).getErrorCode();
            } else if (e instanceof EncodingException) {
                errorCode = ((EncodingException) e).getErrorCode();
            } else if (e instanceof IOException) {
                errorCode = -3;
            }
            notifyError(errorCode);
        } finally {
            // Runs on success, cancel and error alike; zeroing the fields lets doEncode and the
            // next run see that no handle is held.
            if (mSoundTouchHandle != 0) {
                SoundTouch.clear(mSoundTouchHandle);
                SoundTouch.release(mSoundTouchHandle);
                mSoundTouchHandle = 0;
            }

            if (mHandle != 0) {
                AudioCodec.release(mHandle);
                mHandle = 0;
            }
        }
    }

    /*****************************IMPORTANT**********************************/

    protected abstract void onProcess();

    /**
     * init audioSourc
     */
    protected void initAudioSource(AudioSource audioSource, int sampleRate, int channels) {
        // Keeps the requested start and duration before the source is overwritten with clamped
        // values.
        int startPos = audioSource.startPos;
        int duration = audioSource.duration;

        // The handle is stored on the source before opening so the caller's cleanup can release it
        // even if open or seek throws; releasing it is the caller's job.
        audioSource.handle = AudioCodec.create(false);
        if (audioSource.handle == 0) {
            throw new DecodingException(-2147483647);
        }

        // Decoder output is resampled to the encoder's rate and channel count, so decoded blocks
        // can go straight to doEncode.
        AudioCodec.setParami(audioSource.handle, "key_resample_sample_rate", sampleRate);
        AudioCodec.setParami(audioSource.handle, "key_resample_channels", channels);
        if (!AudioCodec.openDecoder(audioSource.handle, audioSource.path)) {
            throw new DecodingException(AudioCodec.getErrorCode(audioSource.handle));
        }

        // refresh startPos and duraton
        int totalDuration = AudioCodec.getParami(audioSource.handle, "key_duration");
        // Clamped against the file's real length: start 2000 with duration -1 and total 8000 gives
        // start 2000 and duration 6000, while start 9000 becomes 8000 with duration 0.
        audioSource.startPos = AudioUtils.correctStartPos(startPos, totalDuration);
        audioSource.duration = AudioUtils.correctDuration(audioSource.startPos, duration, totalDuration);

        // seek to right position
        if (!AudioCodec.seek(audioSource.handle, audioSource.startPos)) {
            throw new DecodingException(AudioCodec.getErrorCode(audioSource.handle));
        }

        audioSource.mainFrameIndex = 0;
        // Converts the clipped duration into frames at the target rate: 3000 at 44100 gives
        // 3000*44100/1000 = 132300. The long cast keeps the product from overflowing int, and a
        // length of 0 or less marks the main part finished at once.
        audioSource.mainFrameLength = (long) (audioSource.duration * (long) sampleRate / 1000.0);
        audioSource.mainEOF = audioSource.mainFrameLength <= 0;

        audioSource.tailFrameIndex = 0;
        // Same conversion for the silent tail: tailDuration 500 at 44100 gives 22050, while 0
        // leaves tailEOF true, so read returns nothing after the main part.
        audioSource.tailFrameLength = (long) ((long) sampleRate * audioSource.tailDuration / 1000.0);
        audioSource.tailEOF = audioSource.tailFrameLength <= 0;

        audioSource.eof = false;

        audioSource.printInfo();
    }

    /**
     * Entry point for subclasses. With SoundTouch active, each block is put in and then drained
     * into the same buffer, at most len at a time, until SoundTouch returns nothing more, so one
     * input block can give zero or several encoder writes. A null buffer goes straight to the
     * encoder flush.
     */
    protected void doEncode(byte[] buffer, int len) {
        if (mSoundTouchHandle == 0) {
            doEncode2(buffer, len);
            return;
        }

        if (buffer != null) {
            SoundTouch.putSamples(mSoundTouchHandle, buffer, len);
            do {
                int received = SoundTouch.receiveSamples(mSoundTouchHandle, buffer, len);
                if (received > 0) doEncode2(buffer, received);
                else break;
            } while (true);
        } else {
            doEncode2(null, 0);
        }
    }

    /**
     * Turns a position into a whole percent and notifies only when that number changes, giving
     * about one callback per percent. For example total 2000 and current 1013 give 50.65, which is
     * truncated to 50; values over 100 are reported as 100.
     */
    protected void publishOptimizedProgress(long total, long current) {
        int progress = (int) (current * 100.0 / total);
        if (progress != mCurProgress) {
            mCurProgress = progress;
            if (mCurProgress > 100) {
                mCurProgress = 100;
            }
            notifyUpdateProgress(mCurProgress);
        }
    }

    /*****************************notify**********************************/

    protected void notifyPrepare() {
        // Every notify method follows this pattern: nothing happens without listeners, a Runnable
        // is posted when a Handler is set, and otherwise the listeners are looped over directly on
        // the calling thread. With a Handler, the list is read when the Runnable runs, not when it
        // is posted.
        if (!mOnStateListeners.isEmpty()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                            ((OnStateListener) it.next()).onPrepare(AudioProcessor.this);
                        }
                    }
                });
            } else {
                for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                    ((OnStateListener) it.next()).onPrepare(AudioProcessor.this);
                }
            }
        }
    }

    /**
     * Posting is asynchronous, so with a Handler these updates can arrive after the worker has
     * already moved on.
     */
    protected void notifyUpdateProgress(final int progress) {
        if (!mOnStateListeners.isEmpty()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                            ((OnStateListener) it.next()).onUpdateProgress(AudioProcessor.this, progress);
                        }
                    }
                });
            } else {
                for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                    ((OnStateListener) it.next()).onUpdateProgress(AudioProcessor.this, progress);
                }
            }
        }
    }

    protected void notifyError(final int errorCode) {
        if (!mOnStateListeners.isEmpty()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                            ((OnStateListener) it.next()).onError(AudioProcessor.this, errorCode);
                        }
                    }
                });
            } else {
                for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                    ((OnStateListener) it.next()).onError(AudioProcessor.this, errorCode);
                }
            }
        }
    }

    protected void notifyCompletion() {
        if (!mOnStateListeners.isEmpty()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                            ((OnStateListener) it.next()).onCompletion(AudioProcessor.this);
                        }
                    }
                });
            } else {
                for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                    ((OnStateListener) it.next()).onCompletion(AudioProcessor.this);
                }
            }
        }
    }

    protected void notifyCancelled() {
        if (!mOnStateListeners.isEmpty()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                            ((OnStateListener) it.next()).onCancelled(AudioProcessor.this);
                        }
                    }
                });
            } else {
                for (Iterator it = mOnStateListeners.iterator(); it.hasNext(); ) {
                    ((OnStateListener) it.next()).onCancelled(AudioProcessor.this);
                }
            }
        }
    }

    /**
     * Registering the same listener again is ignored; equality follows the listener's equals.
     */
    public void addOnStateListener(OnStateListener onStateListener) {
        if (!mOnStateListeners.contains(onStateListener)) {
            mOnStateListeners.add(onStateListener);
        }
    }

    /**
     * Removes one matching entry; a listener that is not registered is ignored.
     */
    public void removeOnStateListener(OnStateListener onStateListener) {
        mOnStateListeners.remove(onStateListener);
    }

    /**
     * Like the other setters, this is read when a run starts, so it should be set before process.
     */
    public void setAudioFormat(int audioFormat) {
        this.mAudioFormat = audioFormat;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public void setChannels(int channels) {
        this.mChannels = channels;
    }

    public void setFadeIn(float fadeIn) {
        this.mFadeIn = fadeIn;
    }

    public void setFadeOut(float fadeOut) {
        this.mFadeOut = fadeOut;
    }

    public void setPitch(int pitch) {
        this.mPitch = pitch;
    }

    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    public void setTempo(double tempo) {
        this.mTempo = tempo;
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getPitch() {
        return mPitch;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public double getTempo() {
        return mTempo;
    }

    /*****************************public**********************************/

    public void cancel() {
        // Only raises the flag; the subclass loop checks it, and internalProcess then reports
        // onCancelled instead of completion.
        isCancel = true;
    }

    public void process(ParcelFileDescriptor pfd) {
        // Only the descriptor's number is passed on, embedded in a path string.
        process(AudioUtils.getOptimizedPath(pfd));
    }

    public void process(String outputPath) {
        // getAndSet checks and claims the flag in one step, so concurrent calls start at most one
        // run, and later calls return without effect until it is cleared.
        if (!mStarted.getAndSet(true)) {
            mOutputPath = outputPath;
            isCancel = false;
            AppTaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    internalProcess();
                    // internalProcess catches Exception itself, so this line is reached after
                    // failed runs as well.
                    mStarted.set(false);
                }
            });
        }
    }

    /**
     * Called on the Handler thread when one is set. A run starts with onPrepare, continues with
     * progress updates, and then reports onCompletion, onCancelled or onError depending on the
     * outcome.
     */
    public interface OnStateListener {
        void onPrepare(AudioProcessor processor);

        void onUpdateProgress(AudioProcessor processor, int progress);

        void onError(AudioProcessor processor, int errorCode);

        void onCompletion(AudioProcessor processor);

        void onCancelled(AudioProcessor processor);
    }

    /*****************************error code**********************************/

    public static final int ERROR_EMPTY_SOURCE = -2147483647 + 1;

    /**
     * Unchecked so it can pass out of onProcess; internalProcess reads the code back for
     * notifyError. It holds a codec error code, or -2147483647 when no decoder handle could be
     * created.
     */
    public static class DecodingException extends RuntimeException {
        private int mErrorCode;

        public DecodingException(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    /**
     * Same shape as DecodingException, for encoder creation, open and write failures.
     */
    public static class EncodingException extends RuntimeException {
        private int mErrorCode;

        public EncodingException(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }
}
