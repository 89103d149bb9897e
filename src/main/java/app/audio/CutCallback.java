/*
 * RingtoneCutter's listener; onCompleted type is 1 clip, 2 concat, 3 split, 4 preview.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

/** 截取操作回调 */
public interface CutCallback {
    void onCutStart();

    void onCompleted(Audio audio, int type);

    void onCleared();
}
