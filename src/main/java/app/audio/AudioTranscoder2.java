/*
 * Makes a batch of Audio entries playable by working on copies of them. Each copy keeps its own
 * file if MediaPlayer can prepare it, reuses a cached WAV under the temp "Transcode/" directory if
 * that prepares, or else goes to WavTranscoder. Progress and failures are posted to the UI thread
 * as runnables, and the processed copies are delivered at the end. startTranscode claims the
 * running flag and hands the list to a ListLoader on the shared executor. cancel sets a volatile
 * flag that the loop checks between steps and that the transcoder reads through isCancelled.
 */
package app.audio;

import android.media.MediaPlayer;

import app.ringtone.FileUtils;
import app.log.UiThreadExecutor;
import app.ringtone.OnlineCategoryParser;
import app.thread.ThreadPools;
import app.transcode.TranscodeCallback;
import app.transcode.TranscodeException;
import app.transcode.WavTranscoder;
import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioTranscoder2 implements TranscodeCallback {
    volatile boolean cancelled;
    ArrayList listeners = new ArrayList();
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * The caller's Audio objects are never modified; only the copies get durations, tags and new
     * data paths, and those copies are what DispatchTask receives.
     */
    static void transcodeAll(AudioTranscoder2 ringMakeTask, List list, boolean continueOnError) {
        ArrayList copies = new ArrayList(list.size());
        for (Audio audio : (List<Audio>) list) {
            copies.add(audio.copy());
        }
        // One player serves every probe; each probe resets it afterwards so the next setDataSource
        // starts from the idle state, and the finally block releases it.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            for (Audio audio : (ArrayList<Audio>) copies) {
                // Cancellation ends the batch with an exception, so DispatchTask is not posted for
                // a cancelled run.
                if (ringMakeTask.cancelled) {
                    throw new IllegalStateException();
                }
                FileUtils.getExtension(audio.getData(), false);
                // Files the player can read directly only need their duration.
                if (!audio.getData().endsWith("wma")) {
                    String data = audio.getData();
                    boolean playable;
                    try {
                        mediaPlayer.setDataSource(data);
                        mediaPlayer.prepare();
                        audio.setDuration(mediaPlayer.getDuration());
                        mediaPlayer.reset();
                        playable = true;
                    } catch (Exception e) {
                        mediaPlayer.reset();
                        playable = false;
                    }
                    // A file that fails to prepare falls through to the cache check and then to
                    // transcoding instead of ending the batch.
                    if (playable) {
                        continue;
                    }
                }
                if (ringMakeTask.cancelled) {
                    throw new IllegalStateException();
                }
                // The cache path comes from the MD5 of the source path, so the same source always
                // maps to the same WAV file.
                String path = transcodedPath(audio);
                File file = new File(path);
                // Reuse a previously transcoded copy when it can be played.
                if (file.exists()) {
                    String absolutePath = file.getAbsolutePath();
                    boolean playable;
                    try {
                        mediaPlayer.setDataSource(absolutePath);
                        mediaPlayer.prepare();
                        audio.setDuration(mediaPlayer.getDuration());
                        mediaPlayer.reset();
                        playable = true;
                    } catch (Exception e) {
                        mediaPlayer.reset();
                        playable = false;
                    }
                    if (playable) {
                        // Tag keeps the original source path while data now points at the WAV, so
                        // the source stays recoverable.
                        audio.setTag(audio.getData());
                        audio.setData(file.getAbsolutePath());
                        continue;
                    }
                }
                if (ringMakeTask.cancelled) {
                    throw new IllegalStateException();
                }
                try {
                    // This object is passed as the callback, so transcoder progress arrives
                    // through onTaskResult and cancellation is read through isCancelled.
                    UiThreadExecutor.getInstance().post(new ListenerCallback(ringMakeTask, audio, 0));
                    new WavTranscoder().transcode(audio, file, new OnlineCategoryParser(), ringMakeTask);
                    audio.setTag(audio.getData());
                    audio.setData(file.getAbsolutePath());
                    continue;
                } catch (TranscodeException e) {
                    // A failure caused by cancelling is rethrown and ends the batch. Otherwise the
                    // failed audio is reported; with continueOnError the loop moves on, without it
                    // a null report follows and the loop breaks.
                    if (ringMakeTask.cancelled) {
                        throw e;
                    }
                    UiThreadExecutor.getInstance().post(new ListChangedRunnable(ringMakeTask, audio));
                    if (continueOnError) {
                        continue;
                    }
                    UiThreadExecutor.getInstance().post(new ListChangedRunnable(ringMakeTask, null));
                }
                break;
            }
            // Reached after a full pass or a break; the list still holds every copy, including
            // ones the loop never reached.
            UiThreadExecutor.getInstance().post(new DispatchTask(ringMakeTask, copies, 1));
        } finally {
            // Release errors are only printed, so they cannot replace an exception thrown by the
            // loop.
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds tempDir + "Transcode/" + md5(data) + ".wav" and creates the directory when it is
     * absent.
     */
    public static String transcodedPath(Audio audio) {
        String md5 = app.ringtone.FileUtils.md5(audio.getData());
        String str = app.ringtone.FileUtils.getTempDir() + "Transcode/";
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return str + md5 + ".wav";
    }

    @Override // TranscodeCallback
    public final void onTaskResult(int progress, Object obj) {
        UiThreadExecutor.getInstance().post(new AudioChangedRunnable(this, (Audio) obj, progress));
    }

    @Override // TranscodeCallback
    public final boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * A listener that is already registered is not added a second time.
     */
    public final void addListener(AudioListener audioListener) {
        if (this.listeners.contains(audioListener)) {
            return;
        }
        this.listeners.add(audioListener);
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public final boolean isRunning() {
        return this.running.get();
    }

    public final void removeListener(AudioListener audioListener) {
        this.listeners.remove(audioListener);
    }

    /**
     * Empty lists and calls made during a run are ignored; getAndSet checks and claims the flag in
     * one step, so two callers cannot both start. A cancel left over from the last run is cleared
     * before scheduling.
     */
    public final void startTranscode(ArrayList arrayList) {
        if (arrayList.isEmpty() || this.running.getAndSet(true)) {
            return;
        }
        this.cancelled = false;
        ThreadPools.getExecutor().execute(new ListLoader(this, arrayList));
    }
}
