/*
 * One row of the convert preview list. It shows the audio's name, duration and size, a play/pause
 * button driven by AudioPlayer3, and an expandable row of actions: rename, open with, three
 * ringtone setter calls, assign to a contact, and share. Whether the action row is open is stored
 * per position in the activity's selectedFlags, so it survives view recycling; bind reads the flag
 * and the more button flips it. Every click handler acts on the audio set by the last bind.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import app.log.TimeUtils2;
import app.ringtone.dialog.RenameDialog;
import app.ringtone.util.RingtoneUtils;
import app.audio.AudioPlayer3;
import app.ringtone2.RingtoneSetter;

final class ConvertPreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Holds the item from the last bind, and every click acts on it.
     */
    private Audio audio;
    final ConvertPreviewActivity activity;
    private ImageView moreView;
    private final View functionLayout;
    private TextView title, info;
    private ImageView image;

    public ConvertPreviewViewHolder(ConvertPreviewActivity activity, View view) {
        super(view);
        this.activity = activity;
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        info = view.findViewById(R.id.info);
        moreView = view.findViewById(R.id.more_view);
        image.setOnClickListener(this);
        moreView.setOnClickListener(this);
        functionLayout = view.findViewById(R.id.function_layout);
        view.findViewById(R.id.rename_image).setOnClickListener(this);
        view.findViewById(R.id.open_with_image).setOnClickListener(this);
        view.findViewById(R.id.set_call).setOnClickListener(this);
        view.findViewById(R.id.set_alarm).setOnClickListener(this);
        view.findViewById(R.id.set_notification).setOnClickListener(this);
        view.findViewById(R.id.set_contact).setOnClickListener(this);
        view.findViewById(R.id.set_share).setOnClickListener(this);
    }

    public final void bind(Audio audio, int i) {
        this.audio = audio;
        title.setText(audio.getFullName());
        info.setText(TimeUtils2.formatDuration(this.audio.getDuration()) + " | " + RingtoneUtils.formatFileSize(activity, this.audio.getSize()));
        // selectedFlags must cover every position. A true entry opens the action row.
        functionLayout.setVisibility(activity.selectedFlags[i] ? View.VISIBLE : View.GONE);
        AudioPlayer3 audioPlayer3 = AudioPlayer3.getInstance();
        // The row counts as current only when its audio equals the player's current audio.
        updatePlayIcon(audio.equals(audioPlayer3.getCurrentAudio()), audioPlayer3.isAtStart(), audioPlayer3.isPlaying());

    }
    /**
     * The pause icon shows only when the row is current, not at its start and playing. Every other
     * combination shows play; for example current, at start and playing shows play.
     */
    public final void updatePlayIcon(boolean current, boolean ready, boolean playing) {
        if (current && !ready && playing) {
            image.setImageResource(R.drawable.vector_ringtone_setting_pause);
        } else {
            image.setImageResource(R.drawable.vector_ringtone_setting_play);
        }

    }

    @Override
    public final void onClick(View v) {
        ConvertPreviewActivity activity = this.activity;
        switch (v.getId()) {
            case R.id.image:
                // Tapping a different audio loads it into the player. Tapping the current one
                // toggles playback instead.
                if (!audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
                    AudioPlayer3.getInstance().setAudio(audio);
                } else {
                    AudioPlayer3.getInstance().togglePlayback();
                }
                break;
            case R.id.more_view:
                // Uses the adapter position at click time, which indexes selectedFlags the same
                // way bind's position does.
                int pos = getAdapterPosition();
                activity.selectedFlags[pos] = !activity.selectedFlags[pos];
                functionLayout.setVisibility(activity.selectedFlags[pos] ? View.VISIBLE : View.GONE);
                break;
            case R.id.open_with_image:
                RingtoneUtils.openAudio(activity, audio);
                break;
            case R.id.rename_image:
                RenameDialog.newInstance(audio).show(activity.getSupportFragmentManager(), null);
                break;
            case R.id.set_alarm:
                // The three set_ buttons differ only in the type code passed to setRingtone (2, 8
                // or 4). Each call gets the audio id, the activity and true.
                RingtoneSetter.setRingtone(audio.getId(), 2, activity, true);
                break;
            case R.id.set_call:
                RingtoneSetter.setRingtone(audio.getId(), 8, activity, true);
                break;
            case R.id.set_contact:
                ContactsActivity.start(activity, audio);
                break;
            case R.id.set_notification:
                RingtoneSetter.setRingtone(audio.getId(), 4, activity, true);
                break;
            case R.id.set_share:
                RingtoneUtils.shareAudio(activity, audio);
                break;
        }

    }
}
