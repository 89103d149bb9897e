/*
 * Player for one audio file that applies the file's own gain and uses the volume field as an extra
 * scale, with LoudnessEnhancer boosting above 1. A PlaybackBridge passes player events to a
 * ResolutionDialogTask. getPosition also tells that listener when playback enters the last
 * fadeMillis before playPosition, and reports each position read while playing.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

public final class VolumeFadePlayer extends AudioPlayer2 {

    private Audio currentAudio;
    private boolean fadeTriggered = false;

    ResolutionDialogTask listener;

    private float fadeMillis;
    private AudioChangeListener bridge = new PlaybackBridge(this);

    public VolumeFadePlayer() {
        addListener(bridge);
    }

    public final void setListener(ResolutionDialogTask listener) {
        this.listener = listener;
    }

    /**
     * Resetting fadeTriggered lets each newly loaded track raise its own fade-out once.
     */
    @Override
    public final void load(Audio audio) {
        stop();
        currentAudio = audio;
        fadeTriggered = false;
        if (currentAudio != null) {
            loadAsync(audio, false, new NavigationClickListener(this));
            applyVolume(volume >= 1 ? currentAudio.getGain() : volume * currentAudio.getGain());
        }
    }

    /**
     * Seconds to milliseconds, so 2.5 becomes 2500.
     */
    public final void setFadeSeconds(float seconds) {
        this.fadeMillis = seconds * 1000;
    }

    public final void seekWithoutFade(int position) {
        super.seekTo(position);
    }

    @Override
    public void seekTo(int position) {
        super.seekTo(position);
    }

    /**
     * Stores the value as volume. Below 1 it scales the file gain; above 1 the player keeps the
     * file gain and LoudnessEnhancer adds (volume − 1) × 300, so 1.5 gives 150.
     */
    @Override
    public final void setSpeed(float speed) {
        this.volume = speed;
        if (currentAudio != null) {
            applyVolume(volume >= 1 ? currentAudio.getGain() : volume * currentAudio.getGain());
        }
        if (volume > 1) {
            loudnessEnhancer.setTargetGain((int) ((volume - 1) * 300));
            loudnessEnhancer.setEnabled(true);
        } else {
            loudnessEnhancer.setEnabled(false);
        }
    }

    @Override
    public final int getPosition() {
        int position = super.getPosition();
        // onFadeOut receives how far into the window playback is: with fadeMillis 3000,
        // playPosition 60000 and position 58000, that is 1000. It fires once per entry and is set
        // again when the position moves back out. With no listener, the fade is not marked as
        // triggered.
        if (playPosition - position <= fadeMillis) {
            if (!fadeTriggered) {
                if (listener != null) {
                    listener.onFadeOut((int) (fadeMillis - (playPosition - position)), this);
                    fadeTriggered = true;
                }
            }
        } else {
            fadeTriggered = false;
        }
        if (isPlaying() && listener != null) {
            listener.onPositionChanged(position);
        }
        return position;
    }

    @Override
    public void togglePlayback() {
        super.togglePlayback();
    }
}
