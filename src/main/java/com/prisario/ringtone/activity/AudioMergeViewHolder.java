/*
 * Shows one row of the merge list: the audio's name, an info line, and a play-state icon read from
 * the AudioPlayer3 singleton. Tapping the image plays or toggles that audio. The delete button
 * opens MergeItemMoreDialog with the activity as its callback. Touching the drag handle starts a
 * drag through the activity's ItemTouchHelper. While a drag is under way the row is dimmed, and it
 * is restored when the drag ends.
 */
package com.prisario.ringtone.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.BaseViewHolder;
import adapter.PlayStateListener;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.SimplePlayImage;

import app.ringtone.dialog.MergeItemMoreDialog;
import app.config.PermissionUtil;
import app.audio.AudioPlayer3;
import app.ringtone.util.MediaUtils;

final class AudioMergeViewHolder extends BaseViewHolder implements PlayStateListener, View.OnClickListener, View.OnTouchListener {
    final AudioMergeActivity2 activity;
    private ImageView audioImage;
    private Audio audio;
    private ImageView deleteButton;
    private ImageView dragHandle;
    private SimplePlayImage stateView;
    private TextView subtitleView;
    private TextView titleView;

    @Override
    public final void onItemClear() {
        this.itemView.setAlpha(1f);
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setAlpha(0.3f);
    }

    public final void bind(Audio audio) {
        this.audio = audio;
        // Restores full opacity because a recycled row may still carry the dimmed alpha from a
        // drag that was in progress.
        this.itemView.setAlpha(1f);
        this.titleView.setText(audio.getFullName());
        this.subtitleView.setText(PermissionUtil.formatAudioInfo(this.activity, audio));
        AudioPlayer3 playerController = AudioPlayer3.getInstance();
        this.updatePlayState(audio.equals(playerController.getCurrentAudio()), playerController.isAtStart(), playerController.isPlaying());
    }

    public final void updatePlayState(boolean currentSelected, boolean playerReady, boolean isPlaying) {
        // The state view shows only for the current audio once the player has left its start
        // position. There, playing shows the pause icon with an animation, and a paused player
        // shows the audio's own icon. Every other row goes back to its icon with the state view
        // hidden.
        if(currentSelected && !playerReady) {
            this.stateView.setVisibility(View.VISIBLE);
            if(isPlaying) {
                this.audioImage.setImageResource(R.drawable.vector_main_pause);
                this.stateView.startAnimation();
            }
            else {
                this.audioImage.setImageResource(MediaUtils.getAudioIcon(this.audio));
                this.stateView.stopAnimation();
            }
        }
        else {
            this.audioImage.setImageResource(MediaUtils.getAudioIcon(this.audio));
            this.stateView.stopAnimation();
            this.stateView.setVisibility(View.GONE);
        }
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        if(v == this.audioImage) {
            // Pauses the activity's playerController before switching, so it does not play at the
            // same time as the row preview. A different audio is loaded into the player, and
            // tapping the current audio toggles it instead.
            this.activity.playerController.pause();
            if(!this.audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
                AudioPlayer3.getInstance().setAudio(this.audio);
            }
            else {
                AudioPlayer3.getInstance().togglePlayback();
            }

            return;
        }

        if(v != this.deleteButton) {
            return;
        }

        MergeItemMoreDialog mergeItemMoreDialog = MergeItemMoreDialog.newInstance(2, this.getAdapterPosition(), this.audio);
        mergeItemMoreDialog.setCallback(this.activity);
        mergeItemMoreDialog.show(this.activity.getSupportFragmentManager(), null);
    }

    @Override  // android.view.View$OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Starts a drag only when the list is not laying out and no item animation is running, so
        // a drag never begins mid-layout. The event is consumed only for that one action code.
        if (!this.activity.recyclerView.isComputingLayout() && !this.activity.recyclerView.getItemAnimator().isRunning() && event.getAction() == 0) {
            if (!this.activity.recyclerView.getItemAnimator().isRunning()) {
                this.activity.itemTouchHelper.startDrag(this);
            }
            return true;
        }
        return false;
    }

    public AudioMergeViewHolder(AudioMergeActivity2 activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.dragHandle = itemView.findViewById(R.id.item_drag);
        this.audioImage = itemView.findViewById(R.id.item_image);
        this.deleteButton = itemView.findViewById(R.id.item_delete);
        this.stateView = itemView.findViewById(R.id.item_state);
        this.titleView = itemView.findViewById(R.id.item_title);
        this.subtitleView = itemView.findViewById(R.id.item_subtitle);
        this.audioImage.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.dragHandle.setOnTouchListener(this);
    }
}
