/*
 * Runnable that carries one of two notifications so it can be posted to another thread. The target
 * is cast at run time to the type its kind expects, so a mismatched pair throws ClassCastException
 * only when the task runs. Listeners are called in list order.
 */
package app.audio;

import java.util.ArrayList;
import java.util.Iterator;

final class ServiceSwitchTask implements Runnable {
    public final int kind;
    final Object target;

    public ServiceSwitchTask(Object targetValue, int kindValue) {
        kind = kindValue;
        target = targetValue;
    }

    @Override
    public final void run() {
        // kind 0: target is a RingtoneCutter; otherwise an AudioTranscoder2
        switch (kind) {
            case 0:
                ((RingtoneCutter) target).notifyStart();
                return;
            default:
                Iterator it = ((ArrayList) ((AudioTranscoder2) target).listeners).iterator();
                while (it.hasNext()) {
                    ((AudioListener) it.next()).onChanged();
                }
                return;
        }
    }
}
