package app.audio;

import com.prisario.ringtone.entity.Audio;

import app.log.UiThreadExecutor;
import app.transcode.TranscodeException;

/**
 * One WaveLoader load on a worker thread: tells the listeners it started and, on failure, how it
 * ended (cancelled, transcoding failed or no wave data), then lets a pending load run.
 */
final class LoadTask implements Runnable {
    final WaveLoader loader;
    final Audio audio;
    final boolean transcode;

    LoadTask(WaveLoader loader, Audio audio, boolean transcode) {
        this.loader = loader;
        this.audio = audio;
        this.transcode = transcode;
    }

    @Override
    public final void run() {
        UiThreadExecutor.getInstance().post(new ListenerEndTask(loader));
        try {
            WaveLoader.loadWave(loader, audio, transcode);
        } catch (CancelledException e) {
            UiThreadExecutor.getInstance().post(new ReadyNotifier(loader));
        } catch (TranscodeException e) {
            UiThreadExecutor.getInstance().post(new TranscodeErrorTask(loader));
        } catch (IllegalStateException e) {
            UiThreadExecutor.getInstance().post(new ListenerBroadcastTask(loader));
        } catch (Exception e) {
            UiThreadExecutor.getInstance().post(new LoaderReadyTask(loader));
        } finally {
            WaveLoader.finishLoad(loader);
        }
    }
}
