/*
 * Base for processors that take several audio sources. Sources are gathered in mSourceList through
 * a chain of addAudioSource overloads that fill in defaults and end in one AudioSource
 * constructor. onProcess fails when no source was added; subclasses call it first, then copy and
 * clear the list.
 */
package com.prisario.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class AudioMultiProcessor extends AudioProcessor {

    protected final List<AudioSource> mSourceList = new ArrayList<>();

    public AudioMultiProcessor() {
        // The default constructor uses a handler on the main looper.
        super(new Handler(Looper.getMainLooper()));
    }

    public AudioMultiProcessor(Handler handler) {
        super(handler);
    }

    public void addAudioSource(AudioSource audioSource) {
        mSourceList.add(audioSource);
    }

    public void addAudioSource(String path) {
        addAudioSource(path, 0);
    }

    public void addAudioSource(String path, float gain) {
        // Defaults fill in a start position of 0 and a duration of -1; the other overloads add
        // gain 1 and a tail of 0.
        addAudioSource(path, 0, -1, gain);
    }

    public void addAudioSource(String path, int startPos) {
        addAudioSource(path, startPos, -1);
    }

    public void addAudioSource(String path, int startPos, int duration) {
        addAudioSource(path, startPos, duration, 1);
    }

    public void addAudioSource(String path, int startPos, int duration, float gain) {
        addAudioSource(path, startPos, duration, gain, 0);
    }

    public void addAudioSource(String path, int startPos, int duration, float gain, int tailDuration) {
        addAudioSource(new AudioSource(path, startPos, duration, gain, tailDuration));
    }

    @Override
    protected void onProcess() {
        if (mSourceList.isEmpty()) {
            // An empty list is reported as an encoding error with a fixed code before any subclass
            // work starts.
            throw new AudioProcessor.EncodingException(-2147483646);
        }
    }

}
