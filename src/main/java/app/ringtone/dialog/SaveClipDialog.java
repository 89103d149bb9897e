/*
 * Collects a file name and ringtone type for a clip and hands both to an AudioTrimActivity host
 * through saveClip. The "enableFade" argument picks the suffix: ".mp3" when set, otherwise the
 * source file's extension. setRingtoneType stores the type code and proposes a free name in the
 * cut folder; onCreateView starts it with type 8. The dialog uses a transparent background and
 * closes on touches outside its content panel.
 */
package app.ringtone.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.volumedialog.ThemedFragment;
import app.ringtone.menus.RingTypePopup;
import app.ringtone.menus.RingtoneTypeListener;
import app.ringtone2.RenameFilterInstaller;
import app.ringtone.FileUtils;
import app.log.ScreenUtils;
import app.log.ToastUtils;
import app.log.ViewUtils;
import viewtag.ViewTagWalker;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;

public class SaveClipDialog extends ThemedFragment implements View.OnClickListener, RingtoneTypeListener {
    private Audio audio;
    private EditText nameEdit;
    private boolean enableFade;
    private String suffix;
    private TextView typeView;
    /**
     * The type code handed to saveClip. 8 matches the default that onCreateView applies.
     */
    private int type = 8;

    /**
     * Needs nameEdit, typeView and suffix set up first, which is why onCreateView calls it last.
     */
    public void setRingtoneType(int ringtoneType, int typeTitle) {
        this.type = ringtoneType;
        this.typeView.setText(typeTitle);
        String dir = FileUtils.getCutDir();
        // The proposed name is the type's label, an underscore, and the audio title.
        String baseName = this.getString(typeTitle) + "_" + this.audio.getTitle();
        String path = dir + baseName + this.suffix;
        int counter = 1;
        String fullName = baseName;
        // append a counter until the file name is free
        while (new File(path).exists()) {
            // With label Alarm and title song, if Alarm_song.mp3 exists this tries
            // Alarm_song_1.mp3, then Alarm_song_2.mp3, and so on.
            fullName = baseName + "_" + counter;
            path = dir + fullName + this.suffix;
            ++counter;
        }
        // Only the bare name goes into the field; the suffix is added again when saving.
        this.nameEdit.setText(fullName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            this.audio = bundle.getParcelable("audio");
            this.enableFade = bundle.getBoolean("enableFade");
        }
        if (this.audio == null) {
            this.audio = Audio.createDefault();
        }

        View root = inflater.inflate(R.layout.dialog_save_clip, container, false);
        root.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        root.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        this.nameEdit = (EditText) root.findViewById(R.id.save_edit);
        ViewUtils.setMaxLength(this.nameEdit, 100);
        RenameFilterInstaller.install(this.nameEdit);
        this.typeView = (TextView) root.findViewById(R.id.ringtone_type);
        this.typeView.setOnClickListener(this);
        // With fading enabled, the output is named .mp3 whatever the source extension is.
        this.suffix = this.enableFade ? ".mp3" : FileUtils.getExtension(this.audio.getData(), true);
        this.setRingtoneType(8, R.string.ring_type_0);
        return root;
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected int getDialogHeight() {
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                String inputName = ViewUtils.getTrimmedText(this.nameEdit, false);
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.showShortToast(activity, R.string.filename_null);
                    return;
                }
                // Checks again because the user may have typed a name that setRingtoneType never
                // checked.
                if (FileUtils.fileExists(FileUtils.getCutDir() + inputName + this.suffix)) {
                    ToastUtils.showLongToast(activity, R.string.file_exists);
                    return;
                }
                // With any other host, OK only closes the dialog.
                if (this.activity instanceof AudioTrimActivity) {
                    ((AudioTrimActivity) activity).saveClip(this.type, inputName);
                }
            // OK has no break, so a successful save falls through to this dismiss, shared with
            // cancel.
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.ringtone_type:
                ScreenUtils.hideSoftInput(this.nameEdit, this.activity);
                new RingTypePopup((BaseActivity) this.activity, this).showFrom(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View contentView = view.findViewById(R.id.save_layout);
        contentView.setBackground(ViewTagWalker.getInstance().getMenuInfo().getDialogBackground());
        // Touches on the root outside save_layout close the dialog through DismissTouchListener.
        view.setOnTouchListener(new DismissTouchListener(this, contentView));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ScreenUtils.hideSoftInput(this.nameEdit, this.activity);
    }
}
