/*
 * Positive handler for the scan dialog. It dismisses the dialog described by the config, starts
 * MediaScanService, and then ends the activity, ignoring which button index was pressed.
 */
package app.ringtone.listeners;

import android.content.DialogInterface;

import com.prisario.ringtone.activity.ScanActivity;
import com.prisario.ringtone.service.MediaScanService;
import com.lb.library.AndroidUtil;

import app.dialog.AlertDialogConfig;

import app.dialog.BaseDialog;

public final class ScanConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    public final AlertDialogConfig item;

    public ScanConfirmDialogListener(ScanActivity scanActivity, AlertDialogConfig alertDialogConfig) {
        this.activity = scanActivity;
        this.item = alertDialogConfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseDialog.dismissByConfig(this.activity, this.item);
        // Uses the application context, which is not tied to the activity that is ended on the
        // next line.
        MediaScanService.start(this.activity.getApplicationContext());
        AndroidUtil.end(this.activity);
    }
}
