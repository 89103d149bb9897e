/*
 * On confirm, closes the dialog, stops the recording and puts the record screen back to its idle
 * look.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import app.audio.AudioRecorder;
import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;

final class RecordResetDialogListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;
    final AlertDialogConfig recording;

    RecordResetDialogListener(RecordActivity recordActivity, AlertDialogConfig alertDialogConfig) {
        this.activity = recordActivity;
        this.recording = alertDialogConfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecordActivity recordActivity = this.activity;
        BaseDialog.dismissByConfig(recordActivity, this.recording);

        // The recorder is stopped before the UI reset, so the screen goes back to the start state
        // only after recording has ended.
        AudioRecorder.getInstance().stopFromActivity(recordActivity);
        recordActivity.motionLayout.transitionToStart();
        recordActivity.startPauseButton.setSelected(false);
        // The elapsed-time text goes back to a zero reading in hours:minutes:seconds form.
        recordActivity.durationText.setText("00:00:00");
    }
}
