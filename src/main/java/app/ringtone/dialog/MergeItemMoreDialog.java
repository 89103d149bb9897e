/*
 * Shows the options sheet for one track in the merge list and acts on it by its position.
 * newInstance packs a type, the track's index and the track itself into the arguments.
 * onCreateView reads them, offers the trim and replace rows only for type 2, and wires the rows to
 * onClick. onClick dismisses the sheet and then does one of three things: edits the shared
 * selection in AudioListenerManager, starts the select or trim activity with the index, or opens
 * VolumeDialog2 with the index and the current gain as a percentage.
 */
package app.ringtone.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListenerManager;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

public class MergeItemMoreDialog extends ThemedFragment implements View.OnClickListener {
    /**
     * Optional and set only through setCallback. When it is null, a delete still updates the
     * shared selection but asks for no list refresh.
     */
    private AudioMergeActivity2 callback;
    private Audio audio;
    /**
     * Only the value 2 enables the trim and replace rows in onCreateView.
     */
    private int type;
    private int index;

    @Override
    public final void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.menu_item_delete:
                // Gain is reset to 1.0 before the track is taken out of the selection, so a later
                // re-add starts at full volume.
                audio.setGain(1.0f);
                AudioListenerManager.getInstance().updateSelected(audio, false, true);
                if (callback != null) {
                    ((AudioMergeActivity2) callback).refreshCurrentList();
                    return;
                }
                return;
            case R.id.menu_item_replace:
                // The slot index is stored on the shared manager, not in the intent. The select
                // screen is started for result with request code 100 on the host activity and
                // "type" 4.
                AudioListenerManager.getInstance().setSelectedIndex(index);
                BaseActivity baseActivity = (BaseActivity) activity;
                Intent intent = new Intent(baseActivity, AudioSelectActivity.class);
                intent.putExtra("type", 4);
                baseActivity.startActivityForResult(intent, 100);
                return;
            case R.id.menu_item_trim: {
                Context context = this.activity;
                Intent trimIntent = new Intent(context, AudioTrimActivity.class);
                trimIntent.putExtra("audio", audio);
                // The trim screen gets the track, a "from" value of 0 and the slot index as
                // extras.
                trimIntent.putExtra("from", 0);
                trimIntent.putExtra("index", index);
                context.startActivity(trimIntent);
                return;
            }
            case R.id.menu_item_volume:
                // Gain becomes an integer percentage; for example 0.75 gives 75, and the cast
                // truncates, so 0.757 also gives 75.
                int index2 = (int) (audio.getGain() * 100.0f);
                VolumeDialog2 volumeDialog2 = new VolumeDialog2();
                Bundle bundle = new Bundle();
                // VolumeDialog2 reads "index" back in onReadArguments to know which track to
                // change.
                bundle.putInt("index", index);
                bundle.putInt("volume", index2);
                volumeDialog2.setArguments(bundle);
                volumeDialog2.show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.type = arguments.getInt("type");
            this.index = arguments.getInt("index");
            this.audio = (Audio) arguments.getParcelable("audio");
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_merge_item_more, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        inflate.findViewById(R.id.menu_item_volume).setOnClickListener(this);
        // For any other type the two rows are hidden and get no listener, so their onClick
        // branches can't be reached.
        if (this.type == 2) {
            inflate.findViewById(R.id.menu_item_trim).setOnClickListener(this);
            inflate.findViewById(R.id.menu_item_replace).setOnClickListener(this);
        } else {
            inflate.findViewById(R.id.menu_item_trim).setVisibility(8);
            inflate.findViewById(R.id.menu_item_replace).setVisibility(8);
        }
        inflate.findViewById(R.id.menu_item_delete).setOnClickListener(this);
        if (this.audio != null) {
            textView.setText(this.audio.getTitle());
        }
        return inflate;
    }

    /**
     * Dims the screen behind the sheet by half.
     */
    @Override
    protected final float getDimAmount() {
        return 0.5f;
    }

    public static MergeItemMoreDialog newInstance(int i, int i2, Audio audio2) {
        MergeItemMoreDialog mergeItemMoreDialog = new MergeItemMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        bundle.putInt("index", i2);
        bundle.putParcelable("audio", audio2);
        mergeItemMoreDialog.setArguments(bundle);
        return mergeItemMoreDialog;
    }

    public final void setCallback(AudioMergeActivity2 audioMergeActivity2) {
        this.callback = audioMergeActivity2;
    }
}
