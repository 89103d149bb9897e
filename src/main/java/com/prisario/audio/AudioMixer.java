/*
 * Mixes all queued sources over one another, starting together, into a single encoded output. It
 * snapshots and clears the shared source list and sets up each source for the output's sample rate
 * and channels. The longest source sets the fade and progress length. Each pass reads one block
 * from every unfinished source, applies gain, sums the blocks, applies the output fade and encodes
 * the result. Source handles are released in a finally block.
 */
package com.prisario.audio;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioMixer extends AudioMultiProcessor {

    public AudioMixer() {
        super();
    }

    public AudioMixer(Handler handler) {
        super(handler);
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        List<AudioSource> sourceList = new ArrayList<>(mSourceList);
        mSourceList.clear();
        long mixHandle = mHandle;
        try {
            int srcSampleRate = AudioCodec.getParami(mixHandle, "key_sample_rate");
            int srcChannels = AudioCodec.getParami(mixHandle, "key_channels");
            // Ends as the longest duration, for example 5000 for sources of 3000 and 5000 ms.
            int durationThreshold = 0;
            for (AudioSource source : sourceList) {
                initAudioSource(source, srcSampleRate, srcChannels);
                if (source.duration > durationThreshold) {
                    durationThreshold = source.duration;
                }
            }
            int srcFrameSize = AudioCodec.getParami(mixHandle, "key_frame_size");
            byte[] mixBuffer = new byte[srcFrameSize * 2 * srcChannels];
            byte[] buffer = new byte[srcFrameSize * 2 * srcChannels];
            AudioFadeHelper fadeHelper = new AudioFadeHelper(srcSampleRate, mFadeIn, mFadeOut, durationThreshold);
            long totalFrameLength = fadeHelper.getTotalFrameLength();
            long totalProcessedLength = 0;
            while (!isCancel) {
                // Zeroing each pass means a source with a shorter block, or none, adds silence to
                // the rest of the mix.
                Arrays.fill(mixBuffer, (byte) 0);
                int readFinishTrackNum = 0;
                int maxReadFrameLength = 0;
                for (AudioSource source : sourceList) {
                    if (!source.eof) {
                        //1. read
                        int readFrameLength = source.read(buffer, srcFrameSize);
                        if (readFrameLength < 0) {
                            throw new AudioProcessor.DecodingException(AudioCodec.getErrorCode(source.handle));
                        } else if (readFrameLength == 0) {
                            source.eof = true;
                            continue;
                        } else {
                            //2. mix
                            if (maxReadFrameLength < readFrameLength) {
                                maxReadFrameLength = readFrameLength;
                            }
                            //3. gain
                            if (source.gain != 1f) {
                                AudioUtils.processGain(buffer, readFrameLength, srcChannels, source.gain);
                            }
                            //4. mix
                            AudioUtils.processMix(mixBuffer, buffer, readFrameLength, srcChannels);
                        }
                    } else {
                        readFinishTrackNum++;
                    }
                    if (isCancel) {
                        break;
                    }
                }
                // Sources that hit end of stream mid-pass are counted on the next pass, so the
                // loop ends one empty pass after the last read.
                if (readFinishTrackNum >= sourceList.size()) {
                    break;
                }
                // Progress and encoding use the longest block read this pass.
                totalProcessedLength += maxReadFrameLength;
                //5. progress
                publishOptimizedProgress(totalFrameLength, totalProcessedLength);
                //6. encode
                if (maxReadFrameLength > 0) {
                    fadeHelper.process(mixBuffer, maxReadFrameLength, srcChannels);
                    doEncode(mixBuffer, maxReadFrameLength);
                }
            }
            //finish
            doEncode(null, 0);
        } finally {
            // Runs on errors and cancels alike, releasing only handles that were opened.
            for (AudioSource source : sourceList) {
                if (0 != source.handle) {
                    AudioCodec.release(source.handle);
                }
            }
        }
    }
}
