/*
 * Calls onWaveReady on each of the WaveLoader's listeners, each of which must be a CutListener or
 * the cast fails.
 */
package app.audio;

import java.util.ArrayList;

// 主线程回调所有监听器的 onWaveReady。
final class LoaderReadyTask implements Runnable {
    final WaveLoader loader;

    LoaderReadyTask(WaveLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        for (CutListener listener : (ArrayList<CutListener>) loader.listeners) {
            listener.onWaveReady();
        }
    }
}
