/*
 * Runnable that passes its stored flag to the AudioRecorder's notifyPaused when run.
 */
package app.audio;

// 主线程回调 owner.notifyPaused(flag)。
final class ReadyTask implements Runnable {
    final AudioRecorder owner;
    final boolean flag;

    ReadyTask(AudioRecorder owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner.notifyPaused(flag);
    }
}
