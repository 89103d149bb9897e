/*
 * Dialog button handler that only dismisses the dialog described by its config; it does not use
 * the dialog interface or the button index.
 */
package app.ringtone.listeners;

import android.content.DialogInterface;

import com.prisario.ringtone.activity.ScanActivity;

import app.dialog.AlertDialogConfig;

import app.dialog.BaseDialog;

public final class ScanDeleteDialogListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    public final AlertDialogConfig item;

    public ScanDeleteDialogListener(ScanActivity scanActivity, AlertDialogConfig alertDialogConfig) {
        this.activity = scanActivity;
        this.item = alertDialogConfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseDialog.dismissByConfig(this.activity, this.item);
    }
}
