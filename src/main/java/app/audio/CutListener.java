/*
 * Receives wave-loading events; WaveLoader keeps these listeners, and LoaderReadyTask, for
 * example, calls onWaveReady on each one.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import audio.probe.WaveData;

public interface CutListener {
    void onTranscodeError();

    void onPause2();

    void onTranscodeStart();

    void onWaveReady();

    void onWaveLoadStart();

    void onSeek(int value);

    void onLoadEnd();

    void onWaveData(Audio audio, WaveData waveData);

    void onProgress(int progress);
}
