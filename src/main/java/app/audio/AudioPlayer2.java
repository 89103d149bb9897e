/*
 * Wraps one MediaPlayer plus a LoudnessEnhancer on its audio session, guarding shared state with
 * one lock and reporting changes as messages on the inherited handler. Start, pause, stop, seek,
 * reset and release act only when isReady holds, meaning alive and prepared. They then post
 * message 1 with the playing flag or message 2 with positions, first removing any queued message
 * 2. loadAsync hands track preparation to a PrepareTrackTask on the thread pool. Completion posts
 * message 3, errors post message 4 with their codes, and setSpeed splits values above 1 into full
 * player volume plus enhancer gain.
 */
package app.audio;

import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.os.Message;

import com.prisario.ringtone.entity.Audio;

import app.log.UiThreadExecutor;
import app.thread.ThreadPools;

import java.util.Iterator;

/** 底层音频播放器，封装 MediaPlayer 的播放控制 */
public class AudioPlayer2 extends PlaybackController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Shared monitor for player state; methods that already hold it can still call isReady and
     * isPlaying, which lock it again, because Java monitors are reentrant.
     */
    protected final Object lock = new Object();
    protected MediaPlayer player;
    protected LoudnessEnhancer loudnessEnhancer;
    /**
     * Only release clears it in this class; afterwards isReady is false and applyVolume no longer
     * touches the released player.
     */
    protected boolean alive = true;
    protected int fadeInMs, fadeOutMs;
    protected boolean prepared = false;   // MediaPlayer 已就绪
    /**
     * Set by reset, onCompletion and a seek at or past the end, so the next start rewinds to 0
     * before playing.
     */
    protected boolean atStart = true;     // 当前是否处于起始位置
    protected float volume=1.0f;//基准音量
    /**
     * Returned by getDuration once ready, zeroed by reset, and sent as arg1 of message 2 by
     * seekTo.
     */
    protected int playPosition;
    public AudioPlayer2() {
        this.player = new MediaPlayer();
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        // Bound to the player's session id so its gain applies to this player's output.
        this.loudnessEnhancer=new LoudnessEnhancer(this.player.getAudioSessionId());
    }

    @Override
    public int getPosition() {
        synchronized (lock) {
            // Returns 0 instead of querying a player that is unprepared or released.
            if (isReady()) return player.getCurrentPosition();
            return 0;
        }
    }

    @Override
    public final int getDuration() {
        if (isReady()) return playPosition;
        return 0;
    }

    @Override
    public final boolean isPlaying() {
        synchronized (lock) {
            return isReady() && player.isPlaying();
        }
    }

    /** 暂停播放 */
    @Override
    public final void pause() {
        synchronized (lock) {
            if (isReady()) {
                // Pausing only while playing keeps repeated calls from sending duplicate message 1
                // FALSE.
                if (isPlaying()) {
                    player.pause();
                    handler.removeMessages(2);
                    handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
                }
            }
        }
    }

    /** 开始播放（若在起始位置则自动回到开头） */
    @Override
    public void start() {
        synchronized (lock) {
            if (isReady()) {
                if (!isPlaying()) {
                    // After completion or a seek to the end the position sits at the end, so it
                    // rewinds once and clears the flag.
                    if (atStart) {
                        atStart = false;
                        player.seekTo(0);
                    }
                    player.start();
                    // Drops any queued position message so it is not handled after the state
                    // change reported next.
                    handler.removeMessages(2);
                    handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
                }
            }
        }
    }

    /** 内部重置 MediaPlayer；notifyState 为 true 时通知播放状态改变 */
    final void reset(boolean notifyState) {
        synchronized (lock) {
            try {
                // Does nothing, and sends nothing, when not ready; any exception from the player
                // is printed and swallowed.
                if (isReady()) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.reset();
                    playPosition = 0;
                    atStart = true;
                    prepared = false;
                    handler.removeMessages(2);
                    // Passing false lets a caller reset without a paused notification; stop passes
                    // true.
                    if (notifyState) {
                        handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isReady() {
        synchronized (lock) {
            return alive && prepared;
        }
    }

    public final void notifyAudio(Audio audio) {
        // Each listener is cast to AudioChangeListener, so every registered listener must
        // implement it. Off the main thread, a DispatchTask with kind 0 re-enters this method on
        // the main thread.
        if (ThreadPools.isMainThread()) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((AudioChangeListener) it.next()).onAudioChanged(audio);
            }
            return;
        }
        UiThreadExecutor.getInstance().post(new DispatchTask(this, audio, 0));
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Marks the start so the next start replays from 0, and replaces any queued position
        // message with message 3.
        atStart = true;
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // 忽略 -38 错误码(0xFFFFFFDA)
        if (what==-38) return true;
        // Other codes become message 4 with what and extra as arg1 and arg2. Returning true marks
        // the error handled, so MediaPlayer does not also call onCompletion.
        this.handler.removeMessages(2);
        Handler handler = this.handler;
        handler.sendMessage(Message.obtain(handler, 4, what, extra));
        return true;
    }

    /** 释放 MediaPlayer 资源 */
    public final void release() {
        synchronized (lock) {
            // The alive check makes a second release a no-op; the enhancer is released together
            // with the player.
            if (alive) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                loudnessEnhancer.release();
                alive = false;
                handler.removeMessages(2);
                handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
            }
        }
    }

    /** 停止播放并重置到起始位置 */
    public final void stop() {
        reset(true);
    }

    /** 跳转到指定位置 */
    public void seekTo(int position) {
        synchronized (lock) {
            if (isReady()) {
                atStart = false;
                // With duration 30000, seekTo(30000) seeks to 29999 and sets atStart, so the next
                // start replays from 0; with duration 0, seekTo(0) seeks to 0.
                if (position >= getDuration()) {
                    position = position > 0 ? position - 1 : 0;
                    atStart = true;
                }
                player.seekTo(position);
                // 移除旧的进度消息后发送新位置
                handler.removeMessages(2);
                // Message 2 carries playPosition as arg1 and the target position as arg2.
                handler.obtainMessage(2,playPosition,position).sendToTarget();
            }
        }
    }

    /** 加载音频源 */
    public void load(Audio audio) {
        loadAsync(audio, false, null);
    }

    /** 在后台线程加载音频 */
    public final void loadAsync(Audio audio, boolean start, Runnable runnable) {
        // The start flag and the runnable go to PrepareTrackTask; load passes false and null.
        ThreadPools.getExecutor().execute(new PrepareTrackTask(this, audio, start, runnable));
    }


    /** 设置淡入淡出时间（秒） */
    public final void setFadeTime(float fadeIn, float fadeOut) {
        // Seconds are scaled to milliseconds before truncation: 2.7 s becomes 2700 ms and 0.5 s
        // becomes 500.
        fadeInMs = (int) (fadeIn * 1000);
        fadeOutMs = (int) (fadeOut * 1000);
    }
    /** 设置音量，超过 1 的部分用响度增强补偿 */
    public void setSpeed(float spd) {
        // setSpeed(1.5) sets player volume 1.0, stores 1.5, and sets target gain (1.5-1)*300 = 150
        // millibels; setSpeed(0.6) sets volume 0.6 and disables the enhancer.
        applyVolume(spd > 1f ? 1f : spd);
        this.volume = spd;
        if (spd > 1f) {
            loudnessEnhancer.setTargetGain((int)((spd-1)*300));
            loudnessEnhancer.setEnabled(true);
        }else {
            loudnessEnhancer.setEnabled(false);
        }

    }

    /** 应用音量 */
    public final void applyVolume(float volume) {
            synchronized (lock) {
                if (alive) {
                    // Same gain on both channels; skipped once released.
                    player.setVolume(volume, volume);
                }
            }
    }
}
