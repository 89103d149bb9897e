/*
 * Shows one audio row with its title and duration, and returns that audio to the caller when
 * tapped. bind must run before any click, because onClick sends whatever audio the last bind
 * stored.
 */
package com.prisario.ringtone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.config.PermissionUtil;
import app.log.TimeUtils2;

import com.prisario.ringtone.entity.Audio;
import com.lb.library.AndroidUtil;

final class AudioSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final AudioSelectForTrimActivity activity;
    private Audio audio;
    private TextView titleView;
    private TextView durationView;

    public AudioSelectViewHolder(AudioSelectForTrimActivity audioSelectForTrimActivity, View view) {
        super(view);
        this.activity = audioSelectForTrimActivity;
        this.titleView = (TextView) view.findViewById(R.id.item_title);
        this.durationView = (TextView) view.findViewById(R.id.item_duration);
        this.itemView.setOnClickListener(this);
    }

    public final void bind(Audio audio, String str, int i, boolean z) {
        this.audio = audio;
        // The title shows the full name, with matches of the search keyword highlighted in the
        // given colour.
        this.titleView.setText(PermissionUtil.highlight(i, audio.getFullName(), str));
        this.durationView.setText(TimeUtils2.formatDuration(audio.getDuration()));
        // The selected row uses the adapter's highlight colour for both texts; other rows get -1,
        // which as an ARGB int is opaque white.
        int i2 = z ? this.activity.adapter.highlightColor : -1;
        this.titleView.setTextColor(i2);
        this.durationView.setTextColor(i2);
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("audio", this.audio);
        Activity activity = this.activity;
        // -1 equals Activity.RESULT_OK, so the caller gets the audio under the "audio" extra
        // before the activity is ended.
        activity.setResult(-1, intent);
        AndroidUtil.end(activity);
    }
}
