/*
 * A menu for one downloaded audio, passed in the arguments under "downloadAudio". It can toggle
 * that audio in the shared player, open the trim editor, show an info dialog, set the audio as a
 * system sound, or assign it to a contact. The set actions go through saveAndApply. That method
 * copies the source file to the app's Local folder under its title with ".mp3" and records the
 * copy through a RecordSession. It then applies the copy through RingtoneSetter, or opens
 * ContactsActivity with it. If a file with that name already exists, its path is reused instead of
 * copying again.
 */
package app.ringtone.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioPlayer3;
import app.config.PermissionUtil;
import app.drawable.DrawableUtil;
import app.ringtone.FileUtils;
import app.log.WindowUtils;
import app.record.RecordSession;
import app.ringtone2.RingtoneSetter;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class DownloadItemMoreDialog extends ThemedFragment implements View.OnClickListener {
    /**
     * Set from the "downloadAudio" argument in onCreateView; it stays null when no arguments were
     * given, which the play item and the title check guard against.
     */
    private Audio audio;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            audio = bundle.getParcelable("downloadAudio");
        }

        View view = inflater.inflate(R.layout.dialog_download_item_more, container, false);
        view.findViewById(R.id.menu_item_edit).setOnClickListener(this);
        view.findViewById(R.id.menu_item_info).setOnClickListener(this);
        view.findViewById(R.id.menu_item_set_ringtone).setOnClickListener(this);
        view.findViewById(R.id.menu_item_set_notifaction).setOnClickListener(this);
        view.findViewById(R.id.menu_item_set_alarm).setOnClickListener(this);
        view.findViewById(R.id.menu_item_assign_to_contact).setOnClickListener(this);

        TextView textView = view.findViewById(R.id.menu_item_play);
        textView.setOnClickListener(this);
        // The label reads pause only when this audio is the player's current one and is playing,
        // the same test onClick uses to choose between stopping and starting.
        textView.setText(AudioPlayer3.getInstance().getCurrentAudio().equals(audio) && AudioPlayer3.getInstance().isPlaying() ? R.string.main_audio_list_pause : R.string.main_audio_list_play);

        TextView title = view.findViewById(R.id.title);
        if (this.audio != null) {
            title.setText(this.audio.getTitle());
        }
        return view;
    }

    @Override
    protected final Drawable createBackground() {
        // Reuses the colour of the theme's ColorDrawable, so the parent must return a
        // ColorDrawable, and wraps it in a rounded shape with a 5 dp radius.
        int bgColor = ((ColorDrawable) super.createBackground()).getColor();
        return DrawableUtil.createRoundedBackground(WindowUtils.dpToPx(activity, 5), bgColor);
    }

    @Override
    protected final float getDimAmount() {
        return 0.5f;
    }

    /**
     * type is handed unchanged to RingtoneSetter; isContact 0 applies the file as a system sound,
     * and any other value opens the contacts screen with the copy instead.
     */
    private void saveAndApply(int type, int isContact) {
        // The title becomes the destination file name below, so an empty one is replaced by a name
        // taken from the source path.
        if (TextUtils.isEmpty(audio.getTitle())) {
            audio.setTitle(FileUtils.getFileName(audio.getData(), false));
        }
        // Same title, same file: a title "Bell" always maps to "<root>Local/Bell.mp3", which is
        // why an existing file is applied directly rather than copied again.
        String destPath = app.ringtone.FileUtils.getRootDir() + "Local/";
        String name = destPath + audio.getTitle() + ".mp3";
        File file = new File(name);
        Audio newAudio = audio.copy();
        newAudio.setId(-1);
        if (!file.exists()) {
            // only a caught Exception reports failure to the session
            boolean suc = true;
            RecordSession recordSession = null;

            // Captured before setData overwrites the copy's path with the destination, because the
            // bytes are read from the old location.
            File oldFile = new File(newAudio.getData());
            newAudio.setData(name);
            newAudio.setAlbumId(PermissionUtil.createAlbumId(newAudio.getTitle()));
            newAudio.setExtension(FileUtils.getExtension(name, false));
            newAudio.setMimeType(new File(name).getParent());
            newAudio.setArtist("RingtoneCutter");
            newAudio.setAlbum("RingtoneCutter");
            newAudio.setAudioType(1);
            newAudio.setCategory(1);
            newAudio.setState(0);
            newAudio.setDateTaken(new Date().getTime());

            recordSession = PermissionUtil.createSession(newAudio, null);
            // A missing source file ends the method without applying anything.
            if (oldFile.exists()) {

                try (InputStream input = new FileInputStream(oldFile)) {
                    // The output belongs to the session, whose finish closes it.
                    OutputStream output = recordSession.openOutput(activity);

                    int size = 0;
                    byte[] buf = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1 at end of file.
                    while ((size = input.read(buf)) > 0) {
                        output.write(buf, 0, size);
                    }
                    output.flush();
                    suc = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    suc = false;
                } finally {
                    // Runs in finally so the session learns the outcome even when the copy throws;
                    // suc is false only after a caught exception.
                    recordSession.finish(activity, null, suc);
                }

                // A failed copy stops here, before any sound or contact is set.
                if (!suc) return;
                switch (isContact) {
                    case 0:
                        RingtoneSetter.setRingtone(PermissionUtil.getUriForPath(getContext(), newAudio.getData()), type, activity, true);
                        return;
                    default:
                        break;
                }


            } else return;
        } else if (isContact == 0) {
            RingtoneSetter.setRingtone(PermissionUtil.getUriForPath(getContext(), name), type, activity, true);
            return;
        }

        // Reached only for contact assignment, both after a fresh copy and when the file already
        // existed.
        ContactsActivity.start(activity, newAudio);
    }

    @Override
    public final void onClick(View v) {
        // Every item closes the menu first, before its action runs.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item_play:
                if (audio != null) {
                    if (AudioPlayer3.getInstance().getCurrentAudio().equals(audio) && AudioPlayer3.getInstance().isPlaying()) {
                        AudioPlayer3.getInstance().stopPlayback();
                    } else {
                        AudioPlayer3.getInstance().setAudio(audio);
                    }
                }
                break;
            case R.id.menu_item_edit:
                // Playback is stopped before the editor opens with this audio.
                if (AudioPlayer3.getInstance().isPlaying()) {
                    AudioPlayer3.getInstance().stopPlayback();
                }
                AudioTrimActivity.start(activity, audio);
                break;
            case R.id.menu_item_set_ringtone:
                // Each set item passes its own type code; assign to contact reuses the ringtone
                // code with isContact 1.
                saveAndApply(8, 0);
                break;

            case R.id.menu_item_set_notifaction:
                saveAndApply(4, 0);
                break;
            case R.id.menu_item_set_alarm:
                saveAndApply(2, 0);
                break;
            case R.id.menu_item_assign_to_contact:
                saveAndApply(8, 1);
                break;

            case R.id.menu_item_info:
                dismiss();
                // The info dialog reads the audio from the "audio" key and is shown on the host's
                // support fragment manager, so the host must be a BaseActivity.
                OnlineMusicInfoDialog dialog = new OnlineMusicInfoDialog();
                Bundle args = new Bundle();
                args.putParcelable("audio", audio);
                dialog.setArguments(args);
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
                break;
        }
    }

}
