/*
 * Runnable that carries one of two change notifications so it can be posted to another thread. The
 * target is cast at run time to the type its kind expects. A mismatched pair throws
 * ClassCastException when the task runs, not when it is built.
 */
package app.audio;

import java.util.ArrayList;

final class ListenerSwitchTask implements Runnable {
    public final int kind;
    final Object target;

    public ListenerSwitchTask(Object targetValue, int kindValue) {
        kind = kindValue;
        target = targetValue;
    }

    @Override
    public final void run() {
        // kind 0: target is an AudioTranscoder2; otherwise an AudioListenerManager
        switch (kind) {
            case 0:
                for (AudioListener listener : (ArrayList<AudioListener>) ((AudioTranscoder2) target).listeners) {
                    listener.onChanged();
                }
                return;
            default:
                ((AudioListenerManager) target).notifyChanged();
                return;
        }
    }
}
