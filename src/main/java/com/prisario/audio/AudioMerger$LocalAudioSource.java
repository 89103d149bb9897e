/*
 * Extends an audio source with per-merge state: crossfade lengths in milliseconds, the output
 * frame where the source starts, and an optional per-source fade helper.
 */
package com.prisario.audio;

public class AudioMerger$LocalAudioSource extends AudioSource {
    public int crossDurationIn = 0;
    public int crossDurationOut = 0;
    public long startFrameIndex;
    public AudioFadeHelper helper;

    public AudioMerger$LocalAudioSource(AudioSource source, int tailDuration) {
        super(source.path, source.startPos, source.duration, source.gain, tailDuration);
    }
}
