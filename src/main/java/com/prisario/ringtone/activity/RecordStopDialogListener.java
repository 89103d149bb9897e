/*
 * Handles a choice in the stop-recording dialog for RecordActivity.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import app.audio.AudioRecorder;
import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;

/**
 * Dismisses the dialog and resumes the recorder when the flag is set.
 */
final class RecordStopDialogListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;
    final AlertDialogConfig recording;
    /**
     * The flag is shared with whoever built the dialog and is read only at click time, so its
     * value when the button is pressed decides the outcome.
     */
    final AtomicBoolean wasPlaying;

    RecordStopDialogListener(RecordActivity recordActivity, AlertDialogConfig alertDialogConfig, AtomicBoolean atomicBoolean) {
        this.activity = recordActivity;
        this.recording = alertDialogConfig;
        this.wasPlaying = atomicBoolean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseDialog.dismissByConfig(this.activity, this.recording);
        // When the flag is false the recorder is left as it is and only the dialog closes.
        if (this.wasPlaying.get()) {
            AudioRecorder.getInstance().resume();
        }
    }
}
