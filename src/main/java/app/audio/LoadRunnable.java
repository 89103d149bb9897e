package app.audio;

import java.util.ArrayList;

/**
 * Posted to the main thread: type 0 tells a RingtoneCutter's callbacks that a cut starts, type 1
 * tells an AudioTranscoder2's listeners that its cancelled run ended.
 */
final class LoadRunnable implements Runnable {
    final Object target;
    final int type;

    LoadRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        if (type == 0) {
            for (CutCallback callback : (ArrayList<CutCallback>) ((RingtoneCutter) target).listeners) {
                callback.onCutStart();
            }
        } else {
            for (AudioListener listener : (ArrayList<AudioListener>) ((AudioTranscoder2) target).listeners) {
                listener.onChanged();
            }
        }
    }
}
