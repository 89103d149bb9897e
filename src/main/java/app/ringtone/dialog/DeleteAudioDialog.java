/*
 * Confirms deletion of the Audio list passed as "audioList". The message names the file when
 * exactly one item is given, and OK hands the whole list to RingtoneUtils.deleteAudios with the
 * host activity.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ringtone.util.RingtoneUtils;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

public class DeleteAudioDialog extends ThemedFragment implements View.OnClickListener {
    private ArrayList audioList;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            audioList = arguments.getParcelableArrayList("audioList");
        }
        // Without arguments the list becomes empty, so the size check and the isEmpty guard below
        // still work. An empty list shows the plural message, and OK then deletes nothing.
        if (audioList == null) {
            audioList = new ArrayList();
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_delete, viewGroup, false);
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        TextView textView = (TextView) inflate.findViewById(R.id.message);
        // Example: one item titled "a.mp3" fills the confirm_delete placeholder with that full
        // name, while two or more items use confirm_deletes with no arguments.
        if (audioList.size() == 1) {
            textView.setText((CharSequence) ((BaseActivity) activity).getString(R.string.confirm_delete, new Object[]{((Audio) audioList.get(0)).getFullName()}));
        } else {
            textView.setText((CharSequence) ((BaseActivity) activity).getString(R.string.confirm_deletes));
        }
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before any branch runs, so deletion starts after it has been
        // asked to close. Cancel takes no further action.
        dismiss();
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                dismiss();
                if (!audioList.isEmpty()) {
                    RingtoneUtils.deleteAudios((BaseActivity) activity, audioList);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
