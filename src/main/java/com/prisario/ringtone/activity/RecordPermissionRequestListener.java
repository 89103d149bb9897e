/*
 * Closes the dialog described by the stored config first, then asks the system for
 * RecordActivity.audioPermissions.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;

/**
 * Requests the record permissions after the dialog is confirmed.
 */
final class RecordPermissionRequestListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;
    final AlertDialogConfig recording;

    RecordPermissionRequestListener(RecordActivity recordActivity, AlertDialogConfig alertDialogConfig) {
        this.activity = recordActivity;
        this.recording = alertDialogConfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecordActivity recordActivity = this.activity;
        BaseDialog.dismissByConfig(recordActivity, this.recording);
        // The result returns to the activity's permission callback tagged with request code 12306,
        // so any handler there must check that number.
        ActivityCompat.requestPermissions(recordActivity, RecordActivity.audioPermissions, 12306);
    }
}
