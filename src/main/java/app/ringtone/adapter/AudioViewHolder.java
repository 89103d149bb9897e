/*
 * Shows one Audio row with a play button, a seek bar and, depending on the integer type given at
 * construction, an overflow button or a selection checkbox. Playback state is not stored here; it
 * is read from and sent to the shared AudioPlayer3 singleton, and selection state lives in the
 * AudioListenerManager singleton. bind must run before any click, because onClick and the helper
 * tasks read the bound audio. A row tap opens the trim screen or starts CheckSaveTask or
 * CheckSupportTask on a thread pool; those check the file off the main thread and post
 * SaveResultTask or SelectItemTask back to the UI thread.
 */
package app.ringtone.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.SimplePlayImage;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.config.PermissionUtil;
import app.log.TimeUtils2;
import app.log.ToastUtils;
import app.ringtone.dialog.AudioMoreDialog;
import app.ringtone.dialog.MergeItemMoreDialog;
import app.thread.ThreadPools;
import ui.base.BaseDialogFragment;

import java.util.concurrent.Executor;

public final class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView listImage;
    private ImageView itemImage;
    private ImageView coverImage;
    /**
     * Package-private so SelectItemTask can tick it from its own class.
     */
    ImageView checkbox;
    private ImageView moreButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView durationText;
    private LinearLayout playLayout;
    private TextView currentTimeText;
    private TextView maxTimeText;
    private SeekBar seekBar;
    private SimplePlayImage stateImage;

    /**
     * Null until bind runs; read directly by CheckSaveTask, CheckSupportTask, SaveResultTask and
     * SelectItemTask.
     */
    Audio audio;
    BaseActivity activity;
    /**
     * Chooses the row mode: 1 and 100 show the overflow button, 2, 3 and 5 show the checkbox, and
     * any other value shows neither.
     */
    int type;

    public AudioViewHolder(View view, BaseActivity activity, int type) {
        super(view);
        this.activity = activity;
        this.type = type;
        this.listImage = (ImageView) view.findViewById(R.id.list_item_image);
        this.itemImage = (ImageView) view.findViewById(R.id.item_image);
        this.coverImage = (ImageView) view.findViewById(R.id.list_item_image_cover);
        this.moreButton = (ImageView) view.findViewById(R.id.item_more);
        this.checkbox = (ImageView) view.findViewById(R.id.item_checkbox);
        this.titleText = (TextView) view.findViewById(R.id.item_title);
        this.subtitleText = (TextView) view.findViewById(R.id.item_subtitle);
        this.durationText = (TextView) view.findViewById(R.id.item_duration);
        this.stateImage = (SimplePlayImage) view.findViewById(R.id.item_state);
        this.playLayout = (LinearLayout) view.findViewById(R.id.play_layout);
        this.seekBar = (SeekBar) view.findViewById(R.id.skProgress);
        this.currentTimeText = (TextView) view.findViewById(R.id.current_time);
        this.maxTimeText = (TextView) view.findViewById(R.id.max_time);
        // Only user drags reach the player; see onProgressChanged.
        this.seekBar.setOnSeekBarChangeListener(this);
        // 0 is View.VISIBLE and 8 is View.GONE. The overflow button gets a click listener only in
        // types 1 and 100, so in other modes it never calls onClick.
        if (this.type != 1 && type != 100) {
            if (type != 3 && type != 2 && type != 5) {
                this.moreButton.setVisibility(8);
                this.checkbox.setVisibility(8);
            } else {
                this.moreButton.setVisibility(8);
                this.checkbox.setVisibility(0);
            }
        } else {
            this.moreButton.setVisibility(0);
            this.checkbox.setVisibility(8);
            this.moreButton.setOnClickListener(this);
        }

        // The item image and the whole row share one listener; onClick tells them apart by view
        // identity.
        this.itemImage.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * A non-null highlight marks that text inside the title in highlightColor; a null highlight
     * shows the plain full name.
     */
    public final void bind(Audio audio, String highlight, int highlightColor) {
        this.audio = audio;
        if (highlight != null) {
            this.titleText.setText(PermissionUtil.formatTitle(highlightColor, audio.getFullName(), highlight));
        } else {
            this.titleText.setText(audio.getFullName());
        }

        this.subtitleText.setText(PermissionUtil.getSubtitle(this.activity, audio));
        this.durationText.setText(TimeUtils2.formatDuration(audio.getDuration()));
        int currentType = this.type;
        // Types 1 and 4 skip syncing the checkbox; the constructor hides it in both.
        if (currentType != 1 && currentType != 4) {
            this.checkbox.setSelected(AudioListenerManager.getInstance().isSelected(audio));
        }

        // The bar's max is the track duration, so player positions in the same unit can be set as
        // progress directly.
        this.seekBar.setMax(audio.getDuration());
        // Holders are recycled, so the image and cover are reset before the play state is applied
        // again.
        this.listImage.setImageResource(R.drawable.play_bg);
        this.coverImage.setVisibility(8);
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // The play state comes from the player on every bind, so a row scrolled back into view
        // shows the current playback.
        boolean isCurrent = audio.equals(player.getCurrentAudio());
        boolean ready = player.isAtStart();
        boolean playing = player.isPlaying();
        this.updatePlayState(isCurrent, ready, playing);
    }

    /**
     * Changes progress and the two time labels only; the bar's max stays the duration set in bind.
     */
    public final void updateProgress(int max, int progress) {
        this.seekBar.setProgress(progress);
        this.currentTimeText.setText(TimeUtils2.formatDuration(progress));
        this.maxTimeText.setText(TimeUtils2.formatDuration(max));
    }

    /**
     * Three looks: not the current audio, or the player at its start, shows the duration and a
     * play icon; current and playing shows a pause icon, the animation and the live position
     * panel; current but paused keeps the duration hidden and the state image shown, with the
     * animation stopped and the panel hidden.
     */
    public final void updatePlayState(boolean isCurrent, boolean ready, boolean playing) {
        if (isCurrent && !ready) {
            this.durationText.setVisibility(8);
            this.stateImage.setVisibility(0);
            ImageView image = this.itemImage;
            if (playing) {
                image.setImageResource(R.drawable.vector_ringtone_setting_pause);
                this.stateImage.startAnimation();
                this.playLayout.setVisibility(0);
                AudioPlayer3 player = AudioPlayer3.getInstance();
                this.seekBar.setProgress(player.getPosition());
                this.currentTimeText.setText(TimeUtils2.formatDuration(player.getPosition()));
                this.maxTimeText.setText(TimeUtils2.formatDuration(player.getDuration()));
                // Returns early so the panel stays visible; every other path hides it below.
                return;
            }

            image.setImageResource(R.drawable.vector_ringtone_setting_play);
            this.stateImage.stopAnimation();
        } else {
            this.itemImage.setImageResource(R.drawable.vector_ringtone_setting_play);
            this.durationText.setVisibility(0);
            this.stateImage.stopAnimation();
            this.stateImage.setVisibility(8);
        }

        this.playLayout.setVisibility(8);
    }

    @SuppressLint("StringFormatMatches")
    public final void onClick(View view) {
        int currentType;
        BaseDialogFragment dialog;
        if (view == this.itemImage) {
            AudioPlayer3 player = AudioPlayer3.getInstance();
            // A different audio is loaded into the player; tapping the audio already loaded
            // toggles play and pause.
            if (!this.audio.equals(player.getCurrentAudio())) {
                player.setAudio(this.audio);
            } else {
                player.togglePlayback();
            }

            currentType = this.type;
            // In type 100 the audio's gain is applied as playback speed on every tap.
            if (currentType == 100) {
                player.setSpeed(this.audio.getGain());
            }
        } else {
            if (view == this.moreButton) {
                currentType = this.type;
                // Type 100 opens the merge dialog with this row's adapter position; type 1 opens
                // AudioMoreDialog; any other type returns with no dialog.
                if (currentType == 100) {
                    dialog = MergeItemMoreDialog.newInstance(5, this.getAdapterPosition(), this.audio);
                } else {
                    if (currentType != 1) {
                        return;
                    }

                    dialog = AudioMoreDialog.newInstance(this.audio);
                }

                dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                return;
            }

            currentType = this.type;
            // In type 1 a row tap stops playback and opens the trim screen, but only when
            // PermissionUtil.isEnabled returns true; otherwise nothing happens.
            if (currentType == 1) {
                if (PermissionUtil.isEnabled()) {
                    AudioPlayer3 player = AudioPlayer3.getInstance();
                    if (player.isPlaying()) {
                        player.stopPlayback();
                    }

                    AudioTrimActivity.start(this.activity, this.audio);
                }

                return;
            }

            Executor executor;
            Runnable task;
            // Types outside 1, 2, 3 and 5 check the file on a worker thread through CheckSaveTask.
            if (currentType != 3 && currentType != 2 && currentType != 5) {
                executor = ThreadPools.getExecutor();
                task = new CheckSaveTask(this);
                executor.execute(task);
                return;
            }

            // type 3 allows at most 2 selected items, types 2 and 5 at most 10
            checkLimit:
            {
                // Unticking needs no format check and is applied at once; the return below skips
                // the background task.
                if (this.checkbox.isSelected()) {
                    this.checkbox.setSelected(false);
                    AudioListenerManager.getInstance().updateSelected(this.audio, false, false);
                } else {
                    currentType = this.type;
                    if (currentType != 3) {
                        // The limit is tested before adding. Example: type 3 with 2 already
                        // selected shows the limit toast with 2 and selects nothing; with 1
                        // selected, 1 < 2 breaks out to run the check.
                        if (currentType != 2 && currentType != 5 || AudioListenerManager.getInstance().getSelectedCount() < 10) {
                            break checkLimit;
                        }

                        ToastUtils.showToast(this.activity, 0, this.activity.getString(R.string.data_limit, new Object[]{Integer.valueOf(10)}));
                        return;
                    }

                    if (AudioListenerManager.getInstance().getSelectedCount() < 2) {
                        break checkLimit;
                    }

                    ToastUtils.showToast(this.activity, 0, this.activity.getString(R.string.data_limit, new Object[]{Integer.valueOf(2)}));
                    return;
                }

                return;
            }

            // The checkbox is not ticked here; SelectItemTask ticks it only after CheckSupportTask
            // accepts the file.
            executor = ThreadPools.getExecutor();
            task = new CheckSupportTask(this);
            executor.execute(task);
        }
    }

    /**
     * Progress set from code in bind, updateProgress and updatePlayState arrives with fromUser
     * false, so it never seeks the player back.
     */
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            AudioPlayer3.getInstance().seek(progress);
        }

    }

    public final void onStartTrackingTouch(SeekBar bar) {
    }

    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
