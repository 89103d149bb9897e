/*
 * Loads wave data for one audio at a time on the thread pool and reports to CutListener listeners
 * through tasks posted to the main thread. load starts a LoadTask when idle; during a load it sets
 * busy and keeps only the newest request. The loader is passed as the callback to WaveData.parse
 * and WavTranscoder, and its isCancelled answers with busy. loadWave parses the file, falling back
 * to a cached or fresh WAV transcode, then hands the result to the SegmentPlayer and posts an
 * AudioNotifier. finishLoad clears loading and posts any pending request as an AudioApplyTask.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

import app.ringtone.OnlineCategoryParser;
import app.log.UiThreadExecutor;
import app.thread.ThreadPools;
import app.transcode.TranscodeCallback;
import app.transcode.WavTranscoder;
import audio.probe.WaveData;

import java.io.File;
import java.util.ArrayList;

/** 加载音频波形数据，必要时先转码 */
public final class WaveLoader implements TranscodeCallback {
    private final SegmentPlayer session;
    private final Object lock = new Object();
    final ArrayList listeners = new ArrayList();
    /**
     * Volatile because callers set it while the worker thread reads it through isCancelled and
     * loadWave.
     */
    volatile boolean busy;
    /**
     * Read and written under lock in load and finishLoad.
     */
    private boolean loading = false; // 同时只能存在一个加载任务
    private PendingLoad pendingRequest; // 当前正在加载时，需要缓存的请求

    public WaveLoader(SegmentPlayer session) {
        this.session = session;
    }

    @Override
    public final boolean isCancelled() {
        return busy;
    }

    public final void addListener(CutListener cutListener) {
        ArrayList arrayList = this.listeners;
        if (!arrayList.contains(cutListener)) {
            arrayList.add(cutListener);
        }
    }

    public final void setBusy() {
        busy = true;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final boolean isLoading() {
        return loading;
    }

    @Override
    public final void onTaskResult(int value, Object result) {
        Audio audio = (Audio) result;
        // Forwards value to the listeners on the main thread through ListenerSeekTask.
        UiThreadExecutor.getInstance().post(new ListenerSeekTask(this, value));
    }

    public final void load(Audio audio, boolean replace) {
        synchronized (this.lock) {
            // Load A while idle runs at once; loads B and C during A set busy and leave only C
            // pending, so B is dropped.
            if (!this.loading) {
                this.loading = true;
                // Clears busy so a flag left from an earlier cancel does not abort the new load.
                this.busy = false;
                this.pendingRequest = null;
                ThreadPools.getExecutor().execute(new LoadTask(this, audio, replace));
            } else {
                this.busy = true;
                this.pendingRequest = new PendingLoad(audio, replace);
            }
        }
    }

    public final void notifyProgress(int progress) {
        UiThreadExecutor.getInstance().post(new ListenerProgressTask(this, progress));
    }

    public final void removeListener(CutListener cutListener) {
        this.listeners.remove(cutListener);
    }


    static void loadWave(WaveLoader loader, Audio input, boolean needTranscode) {
        Audio work = input.copy();
        WaveData data = WaveData.parse(input.getData(), loader);
        // 直接解析失败时，先尝试已有的转码文件，仍失败则重新转码
        if (data == null && needTranscode) {
            File transcoded = new File(AudioTranscoder2.transcodedPath(input));
            if (transcoded.exists()) {
                data = WaveData.parse(transcoded.getAbsolutePath(), loader);
                if (data != null) {
                    // The original path is kept in the tag while data points at the transcoded
                    // file, which is what gets played and reported.
                    work.setTag(work.getData());
                    work.setData(transcoded.getAbsolutePath());
                }
            }
            if (data == null) {
                // The transcode runs on this worker thread between a posted RunnableTask with 1
                // and a ListenerEndTask.
                UiThreadExecutor.getInstance().post(new RunnableTask(loader, 1));
                new WavTranscoder().transcode(work, transcoded,
                        new OnlineCategoryParser(), loader);
                work.setTag(work.getData());
                work.setData(transcoded.getAbsolutePath());
                UiThreadExecutor.getInstance().post(new ListenerEndTask(loader));
                data = WaveData.parse(work.getData(), loader);
            }
        }
        // A busy flag, set by a newer load or setBusy, makes even parsed data end in
        // IllegalStateException. If busy turns true during playAudio, or playAudio returns false,
        // CancelledException is thrown instead.
        if (!loader.busy && data != null) {
            if (!loader.session.playAudio(work) || loader.busy) {
                throw new CancelledException();
            }
            UiThreadExecutor.getInstance().post(new AudioNotifier(loader, work, data));
        } else {
            throw new IllegalStateException("Failed to load the wave data.");
        }
    }

    static void finishLoad(WaveLoader loader) {
        // Clears loading under the lock, then posts the pending request as an AudioApplyTask and
        // forgets it, instead of loading it from here.
        synchronized (loader.lock) {
            loader.loading = false;
            PendingLoad pending = loader.pendingRequest;
            if (pending != null) {
                Audio audio = pending.audio;
                boolean replace = pending.replace;
                UiThreadExecutor.getInstance().post(new AudioApplyTask(loader, audio, replace));
                loader.pendingRequest = null;
            }
        }
    }
}
