/*
 * Volume dialog for one track, identified by the "index" argument. On confirm it always dismisses,
 * then passes index and volume to a hosting AudioMergeActivity2. For an AudioConvertActivity host
 * it instead sets the gain directly on the shared selection.
 */
package app.ringtone.dialog;

import android.os.Bundle;

import com.prisario.ringtone.activity.AudioConvertActivity;
import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.volumedialog.VolumeDialog;

import java.util.ArrayList;

public class VolumeDialog2 extends VolumeDialog {
    private int index;

    @Override
    protected final void onConfirm() {
        dismiss();
        if (activity instanceof AudioMergeActivity2) {
            ((AudioMergeActivity2) activity).setAudioVolume(index, volume);
        } else if (activity instanceof AudioConvertActivity) {
            AudioConvertActivity audioConvertActivity = (AudioConvertActivity) activity;
            int i = index;
            int i2 = volume;
            // Percentage to gain: 80 gives 0.8. The same value is also passed to the player's
            // setSpeed.
            float f = ((float) i2) / 100.0f;
            ArrayList selected = AudioListenerManager.getInstance().getSelected();
            // An index outside the current selection is ignored, leaving gain and speed unchanged.
            if (i >= 0 && i < selected.size()) {
                ((Audio) selected.get(i)).setGain(f);
                AudioPlayer3.getInstance().setSpeed(f);
            }
        }
    }

    @Override
    protected final void onReadArguments(Bundle bundle) {
        index = bundle.getInt("index");
    }
}
