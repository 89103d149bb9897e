/*
 * Plays the Audio from the "audio" argument inside a dialog with a play/pause button and a seek
 * bar. onCreateView builds an AudioPlayer2, registers this dialog as its listener and loads the
 * audio. From then on, the player drives the views through updateProgress, setPlaying,
 * onAudioChanged and onError. The tracking flag is set while the user drags the bar and keeps
 * player updates from moving the thumb under the finger. onPause pauses playback, and
 * onDestroyView unregisters the listener and releases the player.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioChangeListener;
import app.audio.AudioPlayer2;
import app.volumedialog.ThemedFragment;
import app.log.TimeUtils2;
import app.log.ToastUtils;

import com.prisario.ringtone.entity.Audio;

public class PreviewDialog extends ThemedFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AudioChangeListener {
    private Audio audio;
    private TextView currentTime;
    private ImageView playPause;
    private SeekBar progressBar;
    private AudioPlayer2 presenter;
    private boolean tracking = false;
    private TextView totalTime;

    @Override
    public void updateProgress(int duration, int progress) {
        // The time label keeps updating during a drag; only the bar position is held back.
        this.currentTime.setText(TimeUtils2.formatDuration(progress));
        if (!this.tracking) {
            this.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPlayCompleted() {
        // no-op
    }

    @Override
    public void onError(int what) {
        // A what value of 1879048193 gets the invalid-file message; every other code falls back to
        // the unknown-error message.
        ToastUtils.showShortToast(this.activity, what == 1879048193 ? R.string.invalid_file : R.string.unknown_error);
    }

    @Override
    public void onAudioChanged(Audio audio) {
        // Rescales the bar to the audio's duration, so bar values, player positions and seekTo
        // arguments share one unit.
        this.progressBar.setMax(audio.getDuration());
        this.totalTime.setText(TimeUtils2.formatDuration(audio.getDuration()));
        setPlaying(this.presenter.isPlaying());
        // Syncs the views with the player's current state right away rather than waiting for the
        // next callback.
        updateProgress(this.presenter.getDuration(), this.presenter.getPosition());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            this.audio = bundle.getParcelable("audio");
        }
        View root = inflater.inflate(R.layout.dialog_audio_preview, container, false);
        this.currentTime = root.findViewById(R.id.current_time);
        this.totalTime = root.findViewById(R.id.total_time);
        this.playPause = root.findViewById(R.id.play_pause);
        this.playPause.setOnClickListener(this);
        this.progressBar = root.findViewById(R.id.progress);
        this.progressBar.setOnSeekBarChangeListener(this);
        // Placeholder range until onAudioChanged replaces it with the duration.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        this.presenter = new AudioPlayer2();
        this.presenter.addListener(this);
        this.presenter.load(this.audio);
        return root;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playPause.setSelected(playing);
    }

    @Override
    public void onClick(View v) {
        this.presenter.togglePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.removeListener(this);
        this.presenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags seek the player. The setProgress call from updateProgress reports
            // fromUser as false, so it does not loop back into seekTo.
            this.presenter.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.tracking = false;
    }
}
