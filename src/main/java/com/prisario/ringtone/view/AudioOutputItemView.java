/*
 * Shows one audio entry of an output list and switches between two layouts by the audio's state: a
 * task view with a waiting text or progress bar and a close button, or the normal view with name,
 * duration, type, play button and a more button or checkbox. bindAudio must run before clicks or
 * updatePlayState arrive, since both read the bound audio. Clicks drive the shared AudioPlayer3
 * instance to load or toggle playback and report selection to the AudioOutputFragment listener.
 * The host pushes task progress through setDownloadProgress and playback through setPlayProgress
 * and updatePlayState.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.editor.ringtonecutter.ringtonemaker.R;


import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioPlayer3;

import app.render.RenderQueue;

import app.activity.AudioOutputFragment;

import app.ringtone.util.RingtoneUtils;

import app.ringtone.dialog.CancelTaskDialog;
import app.ringtone.dialog.AudioMoreDialog;

import app.audiodb.AudioUpdateDao;

import app.thread.ThreadPools;

import app.log.TimeUtils2;

import app.config.PermissionUtil;
import app.ringtone.util.MediaUtils;

public class AudioOutputItemView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnLongClickListener {

    private Context context;
    private Audio audio;

    private LinearLayout musicItem;
    private LinearLayout seekLayout;
    private ImageView playButton; // 播放按钮
    private TextView nameText; // name
    private TextView durationText; // 时间段
    private TextView typeText;
    private LinearLayout infoLayout;
    private ProgressBar progressBar;
    private TextView waitText; // 等待文本
    private TextView progressText;

    // multiple select
    private FrameLayout listLayout;
    private AppCompatImageView moreButton;
    private AppCompatImageView closeButton;
    private ImageView checkBox;
    /**
     * In multi-select a checkbox replaces the more button and unviewed marker, and row clicks
     * toggle selection instead of playing.
     */
    private boolean inMultiSelect;
    private AudioOutputFragment listener;

    // play progress
    private LinearLayout playLayout;
    private SeekBar progressSeekBar;
    private TextView playTimeText;

    private View unViewedImage;

    public AudioOutputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_output, this, true);
        musicItem = view.findViewById(R.id.music_item);
        playButton = view.findViewById(R.id.ivPLay);
        nameText = view.findViewById(R.id.list_item_text_name);
        waitText = view.findViewById(R.id.waitText);
        infoLayout = view.findViewById(R.id.layout);
        seekLayout = view.findViewById(R.id.seekLayout);
        durationText = view.findViewById(R.id.list_item_time);
        typeText = view.findViewById(R.id.list_item_text_type);
        progressBar = view.findViewById(R.id.seekBar);
        progressText = view.findViewById(R.id.progressText);
        listLayout = view.findViewById(R.id.list_layout);
        moreButton = view.findViewById(R.id.list_item_more);
        closeButton = view.findViewById(R.id.list_item_close);
        checkBox = view.findViewById(R.id.list_item_checkbox);

        playLayout = view.findViewById(R.id.play_layout);
        progressSeekBar = view.findViewById(R.id.skProgress);
        playTimeText = view.findViewById(R.id.tvTime);

        unViewedImage = view.findViewById(R.id.un_viewed_iamge);
    }

    public AudioOutputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindAudio(Audio item, boolean select) {
        audio = item;
        inMultiSelect = select;
        nameText.setText(audio.getFullName());

        // The task view is used for any nonzero state except 2, which counts only while
        // RenderQueue's current audio is this one; state 0, or state 2 of another audio, gets the
        // normal view.
        if (audio.getState() != 0
                && (audio.getState() != 2 || RenderQueue.getInstance().getCurrentAudio().equals(audio))
        ) {
            setItemActionsVisible(false);
            setSeekVisible(true);
        } else {
            setItemActionsVisible(true);
            setSeekVisible(false);
            playButton.setOnClickListener(this);

            // refresh the stored duration and reset the state
            if (audio.getState() == 2
                    && !RenderQueue.getInstance().getCurrentAudio().equals(audio)) {
                long duration = RingtoneUtils.getAudioDuration(audio.getData());
                audio.setDuration((int) duration);
                AudioUpdateDao.getInstance().updateDuration(audio, audio.getDuration());
                AudioUpdateDao.getInstance().updateState(audio, 0);
                audio.setState(0);
            }
            durationText.setText(TimeUtils2.formatDuration(audio.getDuration()));
            // Audio types 8, 4 and 2 map to the first three type strings; any other value uses the
            // fourth.
            typeText.setText(context.getString(audio.getAudioType() == 8 ? R.string.ring_type_0 : audio.getAudioType() == 4 ? R.string.ring_type_1 : audio.getAudioType() == 2 ? R.string.ring_type_2 : R.string.ring_type_3));

            // The seek bar runs in the units of the stored duration, so player positions can be
            // set on it unchanged.
            progressSeekBar.setMax(audio.getDuration());
            progressSeekBar.setOnSeekBarChangeListener(this);
            AudioPlayer3 instance = AudioPlayer3.getInstance();
            // Passes whether this item is the player's current audio, then the player's isAtStart
            // and isPlaying values, into updatePlayState's three parameters in that order.
            updatePlayState(audio.equals(instance.getCurrentAudio()), instance.isAtStart(), instance.isPlaying());
        }
    }

    private void setItemActionsVisible(boolean visible) {
        if (visible) {
            infoLayout.setVisibility(VISIBLE);
            if (inMultiSelect) {
                checkBox.setVisibility(VISIBLE);
                // sortIndex serves as the selection flag: 1 means checked.
                checkBox.setSelected(audio.getSortIndex() == 1);
                listLayout.setVisibility(GONE);
                moreButton.setVisibility(GONE);
                unViewedImage.setVisibility(GONE);
            } else {
                checkBox.setVisibility(GONE);
                checkBox.setSelected(false);
                listLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setOnClickListener(this);
                // The unviewed marker shows only while playMode is 0.
                unViewedImage.setVisibility(audio.getPlayMode() == 0 ? VISIBLE : GONE);
            }
            musicItem.setOnClickListener(this);
            musicItem.setOnLongClickListener(this);
        } else {
            checkBox.setVisibility(GONE);
            checkBox.setSelected(false);
            listLayout.setVisibility(GONE);
            infoLayout.setVisibility(GONE);
            moreButton.setVisibility(GONE);
            // Row click and long-click handlers are removed in the task view, leaving the close
            // button as the only action.
            musicItem.setOnClickListener(null);
            musicItem.setOnLongClickListener(null);
        }
    }

    private void setSeekVisible(boolean visible) {
        if (visible) {
            // State 1 shows only the waiting text; other task states show the progress bar and
            // percentage.
            if (audio.getState() == 1) {
                waitText.setVisibility(VISIBLE);
                seekLayout.setVisibility(GONE);
            } else {
                seekLayout.setVisibility(VISIBLE);
                waitText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
            }
            unViewedImage.setVisibility(GONE);
            listLayout.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(this);
        } else {
            seekLayout.setVisibility(GONE);
            waitText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            progressText.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }
    }

    public void setDownloadProgress(int value) {
        progressBar.setProgress(value);
        // No clamping: the value goes to the bar and the label unchanged.
        progressText.setText(value + " %");
    }

    public void setPlayProgress(int totalDuration, int value) {
        progressSeekBar.setProgress(value);
        playTimeText.setText(TimeUtils2.formatDuration(value) + "/" + TimeUtils2.formatDuration(totalDuration));
    }

    @Override
    public void onClick(View view) {
        // Any click outside multi-select marks the audio viewed before the specific action runs.
        if (!inMultiSelect) {
            setMarkViewed();
        }

        switch (view.getId()) {
            case R.id.music_item:
                if (inMultiSelect) {
                    // Toggles from the stored sortIndex rather than the checkbox state, writes the
                    // result back, then reports it to the fragment.
                    checkBox.setSelected(audio.getSortIndex() != 1);
                    audio.setSortIndex(checkBox.isSelected() ? 1 : 0);
                    if (listener != null)
                        ((AudioOutputFragment) listener).setAudioSelected(audio, checkBox.isSelected(), true);
                } else {
                    Audio currentAudio = AudioPlayer3.getInstance().getCurrentAudio();
                    // A different audio hands the fragment the previously current audio, loads
                    // this one into the player and returns without toggling; clicking the current
                    // audio toggles play and pause.
                    if (!audio.equals(currentAudio)) {
                        if (listener != null) {
                            ((AudioOutputFragment) listener).setCurrentPosition(currentAudio);
                            AudioPlayer3.getInstance().setAudio(audio);
                            return;
                        }
                        AudioPlayer3.getInstance().setAudio(audio);
                        return;
                    }
                    AudioPlayer3.getInstance().togglePlayback();
                }
                break;
            case R.id.ivPLay:
                // In multi-select the play button still marks the audio viewed, which the check at
                // the top skipped.
                if (inMultiSelect)
                    setMarkViewed();
                Audio currentAudio = AudioPlayer3.getInstance().getCurrentAudio();
                if (!audio.equals(currentAudio)) {
                    if (listener != null) {
                        ((AudioOutputFragment) listener).setCurrentPosition(currentAudio);
                        AudioPlayer3.getInstance().setAudio(audio);
                        return;
                    }
                    AudioPlayer3.getInstance().setAudio(audio);
                    return;
                } else {
                    AudioPlayer3.getInstance().togglePlayback();
                }
                break;
            case R.id.list_item_more:
                // The dialog opens only when PermissionUtil reports access granted; the context
                // must be a BaseActivity to supply the fragment manager.
                if (PermissionUtil.isGranted())
                    AudioMoreDialog.newInstance(audio).show(((BaseActivity) context).getSupportFragmentManager(), null);
                break;
            case R.id.list_item_close:
                CancelTaskDialog dialog = new CancelTaskDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the audio as a Parcelable under the key "audio".
                bundle.putParcelable("audio", audio);
                dialog.setArguments(bundle);
                dialog.show(((BaseActivity) context).getSupportFragmentManager(), null);
                break;
        }

    }

    private void setMarkViewed() {
        // playMode 1 means viewed: the in-memory flag and marker change at once, while the
        // database write runs on the shared executor only when the flag actually changed.
        boolean needMark = audio.getPlayMode() != 1;
        audio.setPlayMode(1);
        unViewedImage.setVisibility(View.GONE);
        if (needMark) {
            // Captured in a final local so the background write targets this audio even if the
            // view is rebound before it runs.
            final Audio viewedAudio = audio;
            ThreadPools.getExecutor().execute(() -> AudioUpdateDao.getInstance().markViewed(viewedAudio));
        }
    }

    public void setListener(AudioOutputFragment listener) {
        this.listener = listener;
    }


    public void updatePlayState(boolean isPlaying, boolean isReady, boolean isPause) {
        // The play row shows only when the first argument is true and the second false, with the
        // pause icon if the third is true and the audio icon otherwise, and with position and
        // duration read from the player.
        if (isPlaying && !isReady) {
            playButton.setImageResource(isPause ? R.drawable.vector_main_pause : MediaUtils.getAudioIcon(audio));
            playLayout.setVisibility(View.VISIBLE);
            AudioPlayer3 instance = AudioPlayer3.getInstance();
            progressSeekBar.setProgress(instance.getPosition());
            playTimeText.setText(TimeUtils2.formatDuration(instance.getPosition()) + "/" + TimeUtils2.formatDuration(instance.getDuration()));
        } else {
            playButton.setImageResource(MediaUtils.getAudioIcon(audio));
            playLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long press starts selection through the fragment only outside multi-select; it always
        // consumes the event, so no click follows.
        if (listener != null && !inMultiSelect) {
            ((AudioOutputFragment) listener).onLongClickSelect(audio);
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player; progress set from setPlayProgress or updatePlayState
        // arrives with fromUser false and does not loop back.
        if (fromUser) {
            AudioPlayer3.getInstance().seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
