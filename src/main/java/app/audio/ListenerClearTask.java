/*
 * Posted by RingtoneCutter.notifyCleared so each registered CutCallback gets onCleared on the main
 * thread.
 */
package app.audio;

import java.util.ArrayList;

// 主线程回调所有截取监听器的 onCleared
final class ListenerClearTask implements Runnable {
    final RingtoneCutter manager;

    ListenerClearTask(RingtoneCutter manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (CutCallback callback : (ArrayList<CutCallback>) manager.listeners) {
            callback.onCleared();
        }
    }
}
