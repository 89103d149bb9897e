/*
 * Concatenates the queued sources into one encoded output, either back to back with an optional
 * tail after each source but the last, or overlapping neighbours by a crossfade. onProcess
 * snapshots and clears the shared source list, then picks a mode from mCrossSecond. Both paths set
 * up every source against the output's sample rate and channel count, read blocks of frames, apply
 * fades and gain, and encode. Both release every opened source handle at the end. The cross and
 * interval settings exclude each other because setting one zeroes the other.
 */
package com.prisario.audio;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioMerger extends AudioMultiProcessor {

    private float mCrossSecond;
    private float mIntervalSecond;
    private boolean mCrossFade;

    public AudioMerger() {
        super();
    }

    public AudioMerger(Handler handler) {
        super(handler);
    }

    public float getCrossSecond() {
        return mCrossSecond;
    }

    /**
     * Zeroing the interval means at most one mode is configured; onProcess only uses the interval
     * when mCrossSecond is zero or negative.
     */
    public void setCrossSecond(float crossSecond) {
        mCrossSecond = crossSecond;
        mIntervalSecond = 0;
    }

    public boolean isCrossFade() {
        return mCrossFade;
    }

    public void setCrossFade(boolean crossFade) {
        mCrossFade = crossFade;
    }

    public float getIntervalSecond() {
        return mIntervalSecond;
    }

    public void setIntervalSecond(float intervalSecond) {
        mIntervalSecond = intervalSecond;
        mCrossSecond = 0;
    }

    /**
     * Wraps each queued source with a tail of second * 1000 ms, for example 0.5 s gives 500 ms,
     * except the last source, which gets 0. The shared list is cleared, so sources must be added
     * again before another run.
     */
    private List<AudioMerger$LocalAudioSource> getLocalAudioSourceList(float second) {
        List<AudioSource> sourceList = new ArrayList<>(mSourceList);
        List<AudioMerger$LocalAudioSource> localSourceList = new ArrayList<>(mSourceList.size());
        for (int i = 0; i < sourceList.size(); i++) {
            AudioSource source = sourceList.get(i);
            // The int cast truncates, so 0.0015 s becomes 1 ms.
            int tailDuration = (i == sourceList.size() - 1) ? 0 : (int) (second * 1000);
            localSourceList.add(new AudioMerger$LocalAudioSource(source, tailDuration));
        }
        mSourceList.clear();
        return localSourceList;
    }

    @Override
    protected void onProcess() {
        // The base call throws when no source was queued, so the lists built below are never empty
        // and get(0) in cross mode always has an element.
        super.onProcess();
        if (mCrossSecond <= 0) {
            onProcessNormal(getLocalAudioSourceList(mIntervalSecond));
        } else {
            // Cross mode passes 0 so no tail is added; overlap takes the place of a gap.
            onProcessCross(getLocalAudioSourceList(0));
        }
    }

    private void onProcessNormal(List<AudioMerger$LocalAudioSource> sourceList) {
        int totalDuration = 0;
        long mergeHandle = mHandle;
        try {
            int srcSampleRate = AudioCodec.getParami(mergeHandle, "key_sample_rate");
            int srcChannels = AudioCodec.getParami(mergeHandle, "key_channels");
            for (AudioMerger$LocalAudioSource source : sourceList) {
                initAudioSource(source, srcSampleRate, srcChannels);
                // Tails are counted so that the output fade-out is placed over the full
                // concatenated length.
                totalDuration += source.duration + source.tailDuration;
            }
            int srcFrameSize = AudioCodec.getParami(mergeHandle, "key_frame_size");
            // The buffer holds srcFrameSize frames at two bytes per channel sample, which is the
            // size passed to every read.
            byte[] buffer = new byte[srcFrameSize * 2 * srcChannels];
            // One helper covers the whole output and is fed every block in order across source
            // boundaries, so the fade-in touches only the start and the fade-out only the end.
            AudioFadeHelper fadeHelper = new AudioFadeHelper(srcSampleRate, mFadeIn, mFadeOut, totalDuration);
            long totalFrameLength = fadeHelper.getTotalFrameLength();
            long totalProcessedLength = 0;
            for (AudioSource source : sourceList) {
                int readFrameLength = 0;
                while (!isCancel) {
                    readFrameLength = source.read(buffer, srcFrameSize);
                    // Zero ends this source normally; a negative value also leaves the loop and is
                    // turned into an error just below.
                    if (readFrameLength <= 0) {
                        break;
                    }
                    totalProcessedLength += readFrameLength;
                    //4. progress
                    publishOptimizedProgress(totalFrameLength, totalProcessedLength);
                    //5. fade
                    fadeHelper.process(buffer, readFrameLength, srcChannels);
                    //6. gain
                    if (source.gain != 1f) {
                        AudioUtils.processGain(buffer, readFrameLength, srcChannels, source.gain);
                    }
                    //7. encode
                    doEncode(buffer, readFrameLength);
                }
                // After a cancel, readFrameLength holds the last positive count or 0, so only a
                // real decoder error throws here.
                if (readFrameLength < 0) {
                    throw new AudioProcessor.DecodingException(AudioCodec.getErrorCode(source.handle));
                }
            }
            //finish
            doEncode(null, 0);
        } finally {
            // Handles are released here even when decoding throws partway through.
            for (AudioSource source : sourceList) {
                if (0 != source.handle) {
                    AudioCodec.release(source.handle);
                }
            }
        }
    }

    private void onProcessCross(List<AudioMerger$LocalAudioSource> sourceList) {
        int totalDuration = 0;
        long mergeHandle = mHandle;
        // Without this flag no per-source fade is applied, but the fade lengths below still decide
        // how far sources overlap.
        boolean saveFadeHelper = mCrossFade;
        try {
            int srcSampleRate = AudioCodec.getParami(mergeHandle, "key_sample_rate");
            int srcChannels = AudioCodec.getParami(mergeHandle, "key_channels");
            for (AudioMerger$LocalAudioSource source : sourceList) {
                initAudioSource(source, srcSampleRate, srcChannels);
            }
            AudioFadeHelper fadeHelper;
            for (int i = 0; i < sourceList.size(); i++) {
                AudioMerger$LocalAudioSource source = sourceList.get(i);
                // The first source only fades out and the last only fades in. A single source
                // takes this first branch.
                if (i == 0) {
                    fadeHelper = new AudioFadeHelper(srcSampleRate, 0, mCrossSecond, source.duration);
                } else if (i == sourceList.size() - 1) {
                    fadeHelper = new AudioFadeHelper(srcSampleRate, mCrossSecond, 0, source.duration);
                } else {
                    fadeHelper = new AudioFadeHelper(srcSampleRate, mCrossSecond, mCrossSecond, source.duration);
                }
                // The lengths are read back from the helper rather than from mCrossSecond, and
                // converted from seconds to milliseconds.
                source.crossDurationIn = (int) (fadeHelper.getFadeIn() * 1000);
                source.crossDurationOut = (int) (fadeHelper.getFadeOut() * 1000);
                if (saveFadeHelper) {
                    source.helper = fadeHelper;
                }
            }
            // Each source starts where the previous one begins its fade-out. For example, at 44100
            // Hz with a first source of 10000 ms and a 2000 ms fade-out, the second starts at 8000
            // ms, which is frame 352800, and the total becomes 8000 plus its duration.
            AudioMerger$LocalAudioSource source = sourceList.get(0);
            source.startFrameIndex = 0;
            totalDuration += source.duration;
            for (int i = 1; i < sourceList.size(); i++) {
                AudioMerger$LocalAudioSource nextSource = sourceList.get(i);
                // the next source starts where the previous one begins to fade out
                totalDuration += -source.crossDurationOut;
                // The sample rate is widened to long before multiplying so large durations do not
                // overflow int arithmetic.
                nextSource.startFrameIndex = (long) ((long) srcSampleRate * totalDuration / 1000f);
                totalDuration += nextSource.duration;
                source = nextSource;
            }
            int srcFrameSize = AudioCodec.getParami(mergeHandle, "key_frame_size");
            byte[] mixBuffer = new byte[srcFrameSize * 2 * srcChannels];
            byte[] buffer = new byte[srcFrameSize * 2 * srcChannels];
            // The output fade spans the overlapped total, which is shorter than the sum of
            // durations by every crossDurationOut.
            AudioFadeHelper outputFadeHelper = new AudioFadeHelper(srcSampleRate, mFadeIn, mFadeOut, totalDuration);
            long totalFrameLength = outputFadeHelper.getTotalFrameLength();
            long totalProcessedLength = 0;
            // Each pass zeroes the mix buffer, reads one block from every source whose start frame
            // has been reached, and sums those blocks into it.
            while (!isCancel) {
                Arrays.fill(mixBuffer, (byte) 0);
                int maxReadFrameLength = 0;
                int readFinishTrackNum = 0;
                for (AudioMerger$LocalAudioSource audioSource : sourceList) {
                    // Sources not yet started are neither read nor counted as finished, so the
                    // loop keeps running until each one has started and ended.
                    if (totalProcessedLength >= audioSource.startFrameIndex) {
                        if (!audioSource.eof) {
                            int readFrameLength = audioSource.read(buffer, srcFrameSize);
                            if (readFrameLength < 0) {
                                throw new AudioProcessor.DecodingException(AudioCodec.getErrorCode(audioSource.handle));
                            } else if (readFrameLength == 0) {
                                // A source that ends in this pass is counted as finished only from
                                // the next pass on.
                                audioSource.eof = true;
                                continue;
                            } else {
                                //5. mix
                                if (maxReadFrameLength < readFrameLength) {
                                    // Progress advances by the longest block, and shorter blocks
                                    // leave the zeros from the fill in the rest of the mix.
                                    maxReadFrameLength = readFrameLength;
                                }
                                if (audioSource.helper != null) {
                                    audioSource.helper.process(buffer, readFrameLength, srcChannels);
                                }
                                if (audioSource.gain != 1f) {
                                    AudioUtils.processGain(buffer, readFrameLength, srcChannels, audioSource.gain);
                                }
                                AudioUtils.processMix(mixBuffer, buffer, readFrameLength, srcChannels);
                            }
                        } else {
                            readFinishTrackNum++;
                        }
                    }
                    if (isCancel) {
                        break;
                    }
                }
                // The loop stops on the first pass in which every source was already at end of
                // stream.
                if (readFinishTrackNum >= sourceList.size()) {
                    break;
                }
                totalProcessedLength += maxReadFrameLength;
                //6. progress
                publishOptimizedProgress(totalFrameLength, totalProcessedLength);
                //7. encode
                if (maxReadFrameLength > 0) {
                    outputFadeHelper.process(mixBuffer, maxReadFrameLength, srcChannels);
                    doEncode(mixBuffer, maxReadFrameLength);
                }
            }
            doEncode(null, 0);
        } finally {
            for (AudioSource source : sourceList) {
                if (0 != source.handle) {
                    AudioCodec.release(source.handle);
                }
            }
        }
    }
}
