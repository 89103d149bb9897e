/*
 * Offers four choices for applying an Audio, labelled by the set_ringtone, set_notifaction,
 * set_alarm and set_music strings, and applies the chosen one through RingtoneSetter on OK. The
 * dialog owns the option list and the selected index. RingtoneTypeAdapter reads both to draw rows,
 * and TypeViewHolder writes selected on a tap and refreshes the adapter. The audio's current type
 * picks the starting row, and OK reverses that mapping.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.volumedialog.ThemedFragment;
import app.ringtone2.RingtoneSetter;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

public class RingtoneTypeDialog extends ThemedFragment implements View.OnClickListener {
    RingtoneTypeAdapter adapter;
    private Audio audio;
    /**
     * An index into types, not a type code. It stays -1 until onCreateView maps the audio's type
     * to 0..3.
     */
    int selected = -1;
    ArrayList types;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            this.audio = bundle.getParcelable("audio");
        }
        if (this.audio == null) {
            this.audio = Audio.createDefault();
        }

        View root = inflater.inflate(R.layout.dialog_senior, container, false);
        root.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        root.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.title)).setText(this.audio.getFullName());

        // Type codes map to rows as 8 to 0, 4 to 1 and 2 to 2; any other code maps to row 3.
        if (this.audio.getAudioType() == 8) {
            this.selected = 0;
        } else if (this.audio.getAudioType() == 4) {
            this.selected = 1;
        } else if (this.audio.getAudioType() == 2) {
            this.selected = 2;
        } else {
            this.selected = 3;
        }

        this.types = new ArrayList();
        this.types.add(R.string.set_ringtone);
        this.types.add(R.string.set_notifaction);
        this.types.add(R.string.set_alarm);
        this.types.add(R.string.set_music);
        this.adapter = new RingtoneTypeAdapter(this, inflater);
        this.adapter.setHasStableIds(true);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        // 1 is LinearLayoutManager's vertical orientation constant.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first; only OK goes on to apply the choice.
        this.dismiss();
        if (v.getId() == R.id.dialog_button_ok) {
            // Reverses the opening mapping, except that row 3 sends 1. For example, row 2 sends
            // type 2 and row 0 sends 8.
            RingtoneSetter.setRingtone(this.audio.getId(), this.selected == 0 ? 8 : this.selected == 1 ? 4 : this.selected == 2 ? 2 : 1, this.activity, false);
        }
    }
}
