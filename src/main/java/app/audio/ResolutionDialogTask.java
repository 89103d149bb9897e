package app.audio;

import android.os.Handler;
import android.os.Looper;

import app.model.IntRange;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Previews a merge list as one timeline. Play mode 0 joins the audios, 1 puts a silent gap of the
 * interval between them (counted down by a timer), 2 starts the next audio on a second player the
 * interval before the current one ends, so the two overlap.
 */
public final class ResolutionDialogTask {
    private static final int TICK = 50;

    final Handler handler = new ProgressHandler(this, Looper.getMainLooper());
    /** The part of each audio that plays, in its own time. */
    final ArrayList ranges = new ArrayList();
    int currentIndex;
    /** In a gap: its length, the time left of it, and how far the position lies before the next audio. */
    int segmentLength;
    int remaining;
    int offset;
    VolumeFadePlayer player;

    private final VolumeFadePlayer[] players = {new VolumeFadePlayer(), new VolumeFadePlayer()};
    private final int[] loaded = {-1, -1};
    private final int[] pendingSeek = {-1, -1};
    private final boolean[] pendingPlay = new boolean[2];
    private List<Audio> audios = new ArrayList<>();
    private PlayerListener listener;
    private Timer timer;
    private int playMode;
    private float intervalTime;
    private float volume = 1;

    public ResolutionDialogTask() {
        player = players[0];
        for (VolumeFadePlayer p : players) {
            p.setListener(this);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setAudios(List<Audio> audios, boolean reset) {
        pause();
        this.audios = new ArrayList<>(audios);
        ranges.clear();
        for (Audio audio : this.audios) {
            IntRange range = new IntRange();
            range.setEnd(audio.getDuration());
            ranges.add(range);
        }
        loaded[0] = loaded[1] = -1;
        pendingSeek[0] = pendingSeek[1] = -1;
        if (reset || currentIndex >= this.audios.size()) {
            currentIndex = 0;
        }
        applyPlayMode();
    }

    public int getPlayMode() {
        return playMode;
    }

    public float getIntervalTime() {
        return intervalTime;
    }

    public void setPlayMode(float intervalTime, int playMode) {
        this.intervalTime = intervalTime;
        this.playMode = playMode;
        applyPlayMode();
    }

    private void applyPlayMode() {
        for (VolumeFadePlayer p : players) {
            p.setFadeSeconds(playMode == 2 ? intervalTime : 0);
        }
    }

    public void setFade(float fadeIn, float fadeOut) {
        for (VolumeFadePlayer p : players) {
            p.setFadeTime(fadeIn, fadeOut);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        for (VolumeFadePlayer p : players) {
            p.setSpeed(volume);
        }
    }

    /** Re-reads the gain of the audio at index after it changed. */
    public void updateGain(int index) {
        if (index == currentIndex) {
            player.setSpeed(volume);
        }
    }

    private int length(int index) {
        IntRange range = (IntRange) ranges.get(index);
        return range.getEnd() - range.getStart();
    }

    /** Where audio index starts on the timeline. */
    private int startOf(int index) {
        int start = 0;
        int step = (int) (intervalTime * 1000) * (playMode == 1 ? 1 : playMode == 2 ? -1 : 0);
        for (int i = 0; i < index; i++) {
            start += Math.max(0, length(i) + step);
        }
        return start;
    }

    public int getDuration() {
        return audios.isEmpty() ? 0 : startOf(audios.size() - 1) + length(audios.size() - 1);
    }

    /** The timeline position of a position in the current audio. */
    public int getPlayPosition(int position) {
        return audios.isEmpty() ? 0 : startOf(currentIndex) + position;
    }

    public boolean isPlaying() {
        return timer != null || players[0].isPlaying() || players[1].isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else if (!audios.isEmpty()) {
            startPlayback(true, player, Math.max(0, player.isReady() ? player.getPosition() : 0));
        }
    }

    public void playAt(int position) {
        if (isPlaying()) {
            pause();
        } else {
            seek(position, true);
        }
    }

    public void seekTo(int position) {
        seek(position, isPlaying());
    }

    private void seek(int position, boolean play) {
        if (audios.isEmpty()) {
            return;
        }
        pause();
        int index = audios.size() - 1;
        while (index > 0 && startOf(index) > position) {
            index--;
        }
        currentIndex = index;
        startPlayback(play, player, Math.min(Math.max(0, position - startOf(index)), length(index)));
    }

    public void pause() {
        cancelTimer();
        for (int i = 0; i < 2; i++) {
            pendingPlay[i] = false;
            players[i].pause();
        }
    }

    public void release() {
        cancelTimer();
        for (VolumeFadePlayer p : players) {
            p.setListener(null);
            p.release();
        }
    }

    /** Plays the current audio on p from position, loading it first when p holds another one. */
    void startPlayback(boolean play, VolumeFadePlayer p, int position) {
        int i = p == players[0] ? 0 : 1;
        player = p;
        if (loaded[i] == currentIndex && p.isReady()) {
            p.seekWithoutFade(((IntRange) ranges.get(currentIndex)).getStart() + position);
            if (play) {
                p.start();
            }
        } else {
            loaded[i] = currentIndex;
            pendingSeek[i] = position;
            pendingPlay[i] = play;
            p.load(audios.get(currentIndex));
        }
    }

    /** p has loaded its audio. */
    void onPrepared(VolumeFadePlayer p) {
        int i = p == players[0] ? 0 : 1;
        p.setSpeed(volume);
        if (pendingSeek[i] >= 0) {
            p.seekWithoutFade(((IntRange) ranges.get(loaded[i])).getStart() + pendingSeek[i]);
            pendingSeek[i] = -1;
        }
        if (pendingPlay[i]) {
            pendingPlay[i] = false;
            p.start();
        }
    }

    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
    }

    static void onTick(ResolutionDialogTask task) {
        task.remaining -= TICK;
    }

    void onPlayStateChanged(boolean playing) {
        if (listener != null) {
            listener.onPlaying(playing || isPlaying());
        }
    }

    void onProgress(int duration, int position, VolumeFadePlayer p) {
        if (p == player && listener != null) {
            listener.onProgress(getDuration(), position);
        }
    }

    void onPositionChanged(int position) {
    }

    /** The current audio entered its last interval: in play mode 2 the next one starts beside it. */
    void onFadeOut(int elapsed, VolumeFadePlayer p) {
        if (playMode == 2 && p == player && currentIndex + 1 < audios.size()) {
            currentIndex++;
            startPlayback(true, p == players[0] ? players[1] : players[0], elapsed);
        }
    }

    void onCompletion() {
        if (player.isPlaying() || pendingPlay[player == players[0] ? 0 : 1]) {
            // The audio that ended was the one fading out under the next.
            return;
        }
        if (playMode != 2 && currentIndex + 1 < audios.size()) {
            currentIndex++;
            int gap = playMode == 1 ? (int) (intervalTime * 1000) : 0;
            if (gap >= 100) {
                segmentLength = remaining = offset = gap;
                startPlayback(false, player, 0);
                timer = new Timer();
                timer.schedule(new PositionTimerTask(this), TICK, TICK);
            } else {
                startPlayback(true, player, 0);
            }
            return;
        }
        currentIndex = 0;
        startPlayback(false, player, 0);
        onPlayStateChanged(false);
        if (listener != null) {
            listener.onFinished();
        }
    }
}
