/*
 * Keeps the trim activity and the dialog's config so that one click can dismiss the matching
 * dialog through BaseDialog and then finish the activity.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;

/**
 * The quit prompt's confirm button: closes the prompt, then the editor without saving.
 */
final class TrimConfirmClickListener implements DialogInterface.OnClickListener {
    final AudioTrimActivity activity;
    final AlertDialogConfig config;

    TrimConfirmClickListener(AudioTrimActivity activity, AlertDialogConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, while its activity is still running.
        BaseDialog.dismissByConfig(activity, config);
        activity.finish();
    }
}
