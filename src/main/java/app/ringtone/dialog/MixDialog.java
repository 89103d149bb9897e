/*
 * Volume dialog for the mix screen. It reads an "isShort" flag (default false) and on confirm
 * passes the chosen volume with that flag to a hosting AudioMixActivity.
 */
package app.ringtone.dialog;

import android.os.Bundle;

import com.prisario.ringtone.activity.AudioMixActivity;

import app.volumedialog.VolumeDialog;

public class MixDialog extends VolumeDialog {
    private boolean isShort;

    @Override
    protected final void onReadArguments(Bundle bundle) {
        isShort = bundle.getBoolean("isShort", false);
    }

    @Override
    protected final void onConfirm() {
        // With any other host, confirm does nothing and the dialog stays open.
        if (activity instanceof AudioMixActivity) {
            dismiss();
            ((AudioMixActivity) activity).setVolume(volume, isShort);
        }
    }
}
