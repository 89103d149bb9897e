package app.audio;

import java.util.ArrayList;

/**
 * Kind 0 tells a RingtoneCutter's callbacks that a cut started; any other kind tells an
 * AudioTranscoder2's listeners that its run was cancelled.
 */
final class LoadRunnable implements Runnable {
    final Object target;
    final int kind;

    LoadRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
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
