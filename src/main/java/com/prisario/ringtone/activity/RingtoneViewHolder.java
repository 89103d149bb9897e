/*
 * Row holder for RingtoneListAdapter that shows an Audio's title, artist and duration, marks
 * whether it is the chosen ringtone, and mirrors the shared AudioPlayer3 on its play button. bind
 * takes the selected mark from the presenter's contact ringtone when one is set. Otherwise it uses
 * the default ringtone path together with the activity's isLoading flag. A tap on the play button
 * starts or toggles playback; a tap anywhere else on the row hands the audio to the presenter and
 * ends the activity.
 */
package com.prisario.ringtone.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import adapter.BaseViewHolder;
import app.audio.AudioPlayer3;
import app.config.PermissionUtil;
import app.log.TimeUtils2;
import viewtag.ViewTagWalker;

import com.prisario.ringtone.entity.Audio;
import com.lb.library.AndroidUtil;

final class RingtoneViewHolder extends BaseViewHolder implements View.OnClickListener {
  final RingtoneListActivity activity;
  private AppCompatImageView playButton;
  private AppCompatImageView selectorButton;
  private TextView artistText;
  private TextView makerText;
  private TextView nameText;
  private TextView durationText;
  private Audio audio;

  RingtoneViewHolder(RingtoneListActivity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    this.playButton = (AppCompatImageView) itemView.findViewById(R.id.contact_select_ringtone_play);
    this.selectorButton =
        (AppCompatImageView) itemView.findViewById(R.id.contact_ringtone_selector);
    this.nameText = (TextView) itemView.findViewById(R.id.ringtone_list_item_name);
    this.artistText = (TextView) itemView.findViewById(R.id.ringtone_list_item_artist);
    this.makerText = (TextView) itemView.findViewById(R.id.contact_ringtone_maker);
    this.durationText = (TextView) itemView.findViewById(R.id.ringtone_list_item_duration);
    this.playButton.setOnClickListener(this);
    this.itemView.setOnClickListener(this);
  }

  public final void bind(Audio audio, String str) {
    RingtoneListActivity activity = this.activity;
    this.audio = audio;
    // With a query, PermissionUtil.highlight builds the title from the theme color and the query;
    // a null query, which happens only before the adapter's first filter call, leaves the title
    // plain.
    if (str != null) {
      this.nameText.setText(
          PermissionUtil.highlight(
              ViewTagWalker.getInstance().getMenuInfo().getThemeColor(), audio.getTitle(), str));
    } else {
      this.nameText.setText(audio.getTitle());
    }
    this.artistText.setText(audio.getArtist());
    this.durationText.setText(TimeUtils2.formatDuration(audio.getDuration()));
    boolean isLoading = true;
    // A contact ringtone, when set, decides the mark on its own: the row shows as selected only if
    // the audio's data path equals it.
    if (!TextUtils.isEmpty(activity.presenter.getContactRingtone())) {
      if (audio.getData().equals(activity.presenter.getContactRingtone())) {
        this.selectorButton.setImageResource(R.drawable.vector_ringtone_selected);
        this.selectorButton.setColorFilter(activity.getResources().getColor(R.color.theme_color));
      } else {
        showUnselected();
      }
    } else {
      // Only the first item matching the default path shows the maker label
      if (TextUtils.isEmpty(activity.presenter.getDefaultRingtonePath())
          || (!audio.getData().equals(activity.presenter.getDefaultRingtonePath()) || activity.isLoading)) {
        isLoading = false;
      }
      // The local flag stays true only when a default path is set, it equals this audio's data and
      // the activity flag is still false. Example: a matching row with the flag false shows the
      // label and sets the flag to true; a later row with the same path then finds the flag true
      // and shows no label.
      if (isLoading) {
        this.makerText.setVisibility(View.VISIBLE);
        this.selectorButton.setImageResource(R.drawable.vector_ringtone_selected);
        this.selectorButton.setColorFilter(activity.getResources().getColor(R.color.theme_color));
        activity.isLoading = true;
      } else {
        this.makerText.setVisibility(View.GONE);
        showUnselected();
      }
    }
    // current is true only when this audio equals the player's current audio, so rebinding any
    // other row shows the pause drawable.
    AudioPlayer3 instance = AudioPlayer3.getInstance();
    updatePlayState(audio.equals(instance.getCurrentAudio()), instance.isAtStart(),
        instance.isPlaying());
  }

  private void showUnselected() {
    this.selectorButton.setImageResource(R.drawable.vector_ringtone_unselect);
    this.selectorButton.setColorFilter(activity.getResources().getColor(R.color.text_default_small_color));
  }

  @Override
  public final void onClick(View view) {
    AppCompatImageView iv = this.playButton;
    RingtoneListActivity activity = this.activity;
    if (view == iv) {
      Audio audio = this.audio;
      // A different audio is loaded into the shared player; tapping the play button of the audio
      // that is already loaded toggles its playback instead.
      if (!audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
        AudioPlayer3.getInstance().setAudio(audio);
      } else {
        AudioPlayer3.getInstance().togglePlayback();
      }
    } else {
      activity.presenter.selectRingtone(this.audio);
      AndroidUtil.end(activity);
    }
  }

  public final void updatePlayState(boolean current, boolean ready, boolean playing) {
    // The play drawable appears only for the current audio while it is playing and not at its
    // start; every other case, including a row that is not current, shows the pause drawable.
    if (current && !ready && playing) {
      this.playButton.setImageResource(R.drawable.vector_select_ringtone_play);
    } else {
      this.playButton.setImageResource(R.drawable.vector_select_ringtone_pause);
    }
  }
}
