/*
 * Renames the Audio from the "audio" argument, falling back to Audio.createDefault when none is
 * given. The field starts with the current title fully selected, is capped at 120 characters, is
 * filtered by RenameFilterInstaller, and opens with the keyboard showing. OK rejects an empty name
 * or one that collides with an existing file in the same folder. Otherwise it passes the name to
 * RingtoneUtils.renameAudio and closes. Cancel only closes.
 */
package app.ringtone.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.volumedialog.ThemedFragment;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.RenameFilterInstaller;
import app.ringtone.FileUtils;
import app.log.ScreenUtils;
import app.log.ToastUtils;
import app.log.ViewUtils;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;

public class RenameDialog extends ThemedFragment implements View.OnClickListener {
    private EditText nameEdit;
    private Audio audio;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                break;
            case R.id.dialog_button_ok:
                String name = ViewUtils.getTrimmedText(nameEdit, false);
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(activity, R.string.filename_null);
                    return;
                }
                String srcPath = this.audio.getData();
                // The old extension is kept, so renaming /music/a.mp3 to b checks whether
                // /music/b.mp3 already exists.
                String extension = FileUtils.getExtension(srcPath, true);
                if (new File(new File(srcPath).getParentFile(), name + extension).exists()) {
                    ToastUtils.showShortToast(activity, R.string.edit_input_name_repeat);
                    return;
                }
                // The cast requires the host activity to be a BaseActivity.
                RingtoneUtils.renameAudio((BaseActivity) activity, this.audio, name);
                break;
            // Clicks from any other view return before dismiss and leave the dialog open.
            default:
                return;
        }
        // Reached from cancel and from a valid OK. A failed check returns earlier, so the user can
        // correct the name.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.audio = bundle.getParcelable("audio");
        }
        if (this.audio == null) {
            this.audio = Audio.createDefault();
        }
        View root = inflater.inflate(R.layout.dialog_rename, container, false);
        root.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        root.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        this.nameEdit = root.findViewById(R.id.edittext);
        this.nameEdit.setText(this.audio.getTitle());
        // With the whole title selected, typing replaces it in one step.
        Selection.selectAll(this.nameEdit.getText());
        ViewUtils.setMaxLength(this.nameEdit, 120);
        RenameFilterInstaller.install(this.nameEdit);
        ScreenUtils.showSoftInput(this.nameEdit, activity);
        return root;
    }

    public static RenameDialog newInstance(Audio audio) {
        RenameDialog dialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("audio", audio);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getSoftInputMode() {
        return 37;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard opened in onCreateView, whichever way the dialog closes.
        ScreenUtils.hideSoftInput(this.nameEdit, this.activity);
    }
}
