/*
 * Shows an action sheet for one Audio track and carries out the row the user taps: assign to a
 * contact, delete, details, trim, play or pause, rename, choose a ringtone type, set as alarm,
 * notification or ringtone, or share. newInstance stores the track under the "audio" argument key.
 * onCreateView reads it back and wires the rows to onClick. onClick dismisses the sheet, then
 * starts the chosen action, often by opening another dialog on the hosting BaseActivity's fragment
 * manager. Playback state comes from the shared AudioPlayer3 singleton.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioPlayer3;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.RingtoneSetter;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

public class AudioMoreDialog extends ThemedFragment implements View.OnClickListener {
    /**
     * Track the sheet acts on. onCreateView sets it from the "audio" argument, or from
     * Audio.createDefault() when that is absent, so onClick never sees null once the view exists.
     */
    private Audio audio;

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed first, so it is gone whether the chosen action opens another
        // dialog, starts an activity or acts directly.
        dismiss();
        // Only the delete and rename branches assign this and break out to the shared show call at
        // the end; every other branch returns on its own.
        ThemedFragment dialog;
        switch (view.getId()) {
            case R.id.menu_item_assign_to_contact:
                ContactsActivity.start(this.activity, this.audio);
                return;
            case R.id.menu_item_delete:
                Audio audio = this.audio;
                // DeleteAudioDialog takes a list under "audioList", so the single track is wrapped
                // in a one-element list.
                ArrayList arrayList = new ArrayList();
                arrayList.add(audio);
                DeleteAudioDialog deleteAudioDialog = new DeleteAudioDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("audioList", arrayList);
                deleteAudioDialog.setArguments(bundle);
                dialog = deleteAudioDialog;
                break;
            case R.id.menu_item_details:
                AudioDetailsDialog audioDetailsDialog = new AudioDetailsDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("audio", this.audio);
                audioDetailsDialog.setArguments(bundle2);
                audioDetailsDialog.show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                return;
            case R.id.menu_item_edit:
                // Any current playback is stopped before the trim screen opens.
                if (AudioPlayer3.getInstance().isPlaying()) {
                    AudioPlayer3.getInstance().stopPlayback();
                }
                AudioTrimActivity.start(this.activity, this.audio);
                return;
            case R.id.menu_item_play:
                // A tap on a track other than the player's current one loads it through setAudio.
                // A tap on the current track toggles play and pause instead.
                if (!this.audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
                    AudioPlayer3.getInstance().setAudio(this.audio);
                    return;
                } else {
                    AudioPlayer3.getInstance().togglePlayback();
                    return;
                }
            case R.id.menu_item_rename:
                dialog = RenameDialog.newInstance(this.audio);
                break;
            case R.id.menu_item_senior:
                Audio audio2 = this.audio;
                RingtoneTypeDialog ringtoneTypeDialog = new RingtoneTypeDialog();
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("audio", audio2);
                ringtoneTypeDialog.setArguments(bundle3);
                ringtoneTypeDialog.show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                return;
            case R.id.menu_item_set_alarm:
                // The alarm, notification and ringtone rows differ only in the type code passed to
                // RingtoneSetter.
                RingtoneSetter.setRingtone(this.audio.getId(), 2, this.activity, true);
                return;
            case R.id.menu_item_set_notifaction:
                RingtoneSetter.setRingtone(this.audio.getId(), 4, this.activity, true);
                return;
            case R.id.menu_item_set_ringtone:
                RingtoneSetter.setRingtone(this.audio.getId(), 8, this.activity, true);
                return;
            case R.id.menu_item_share:
                RingtoneUtils.shareAudio(this.activity, this.audio);
                return;
            default:
                return;
        }
        dialog.show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With no arguments the track stays null here and falls back to the default below.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.audio = (Audio) arguments.getParcelable("audio");
        }
        if (this.audio == null) {
            this.audio = Audio.createDefault();
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_item_more, viewGroup, false);
        inflate.findViewById(R.id.menu_item_edit).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_set_ringtone).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_set_notifaction).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_set_alarm).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_assign_to_contact).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_delete).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_senior).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_rename).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_details).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_share).setOnClickListener(this);
        inflate.findViewById(R.id.menu_item_edit).setOnClickListener(this);
        TextView textView = (TextView) inflate.findViewById(R.id.menu_item_play);
        textView.setOnClickListener(this);
        // The play row reads "pause" only when the player is playing and its current audio equals
        // this track. A paused current track, or any other track, shows "play", which matches the
        // branch onClick will take.
        textView.setText((AudioPlayer3.getInstance().isPlaying() && this.audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) ? R.string.main_audio_list_pause : R.string.main_audio_list_play);
        TextView textView2 = (TextView) inflate.findViewById(R.id.title);
        if (this.audio != null) {
            textView2.setText(this.audio.getFullName());
        }
        return inflate;
    }

    /**
     * The "audio" key used here must match the one onCreateView reads, or the sheet falls back to
     * a default track.
     */
    public static AudioMoreDialog newInstance(Audio audio2) {
        AudioMoreDialog audioMoreDialog = new AudioMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("audio", audio2);
        audioMoreDialog.setArguments(bundle);
        return audioMoreDialog;
    }
}
