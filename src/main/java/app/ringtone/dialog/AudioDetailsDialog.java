/*
 * Shows a read-only details sheet for one Audio passed under the "audio" argument. The title, file
 * extension, formatted size, formatted duration and path each fill a labelled row, and the OK
 * button closes the sheet.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ringtone.FileUtils;
import app.log.TimeUtils2;
import app.ringtone.util.RingtoneUtils;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.entity.Audio;

public class AudioDetailsDialog extends ThemedFragment implements View.OnClickListener {
    private Audio audio;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            audio = (Audio) arguments.getParcelable("audio");
        }
        // If the argument or the parcelable is missing, the code falls back to
        // Audio.createDefault(), so every row below has an object to read from.
        if (audio == null) {
            audio = Audio.createDefault();
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_details, viewGroup, false);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        setDetailRow(inflate.findViewById(R.id.item_title), R.string.music_name, audio.getFullName());
        // The format row shows the extension taken from the file path, not a stored MIME type.
        setDetailRow(inflate.findViewById(R.id.item_format), R.string.music_form, FileUtils.getExtension(audio.getData(), false));
        setDetailRow(inflate.findViewById(R.id.item_size), R.string.music_size, RingtoneUtils.formatFileSize(activity, audio.getSize()));
        setDetailRow(inflate.findViewById(R.id.item_time), R.string.music_duration, TimeUtils2.formatDuration(audio.getDuration()));
        setDetailRow(inflate.findViewById(R.id.item_path), R.string.music_path, audio.getData());
        return inflate;
    }

    /**
     * Each detail row layout holds a name TextView for the string-resource label and a content
     * TextView for the value.
     */
    private static void setDetailRow(View view, int label, String value) {
        ((TextView) view.findViewById(R.id.name)).setText(label);
        ((TextView) view.findViewById(R.id.content)).setText((CharSequence) value);
    }

    /**
     * Only the OK button is registered, so any click here just closes the sheet.
     */
    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
