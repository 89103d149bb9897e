package app.audio;

import java.util.ArrayList;

/**
 * Posted to the UI thread. target must be an AudioPlayer3 for kind 0 and a WaveLoader otherwise,
 * or the cast fails.
 */
final class RunnableTask implements Runnable
{
    // Task type: 0 = audio ready on the player, otherwise notify wave listeners
    public final int kind;
    final Object target;

    public RunnableTask(Object player, int type) {
        this.kind = type;
        this.target = player;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Notify listeners that audio is ready
                ((AudioPlayer3) target).notifyAudioReady();
                break;
            default:
                // Notify wave listeners
                for (CutListener listener :
                    (ArrayList<CutListener>) ((WaveLoader) target).listeners) {
                    listener.onTranscodeStart();
                }
                break;
        }
    }
}
