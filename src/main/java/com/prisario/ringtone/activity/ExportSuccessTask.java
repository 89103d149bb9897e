package com.prisario.ringtone.activity;

import com.prisario.ringtone.entity.RecorderFile;

/**
 * Runs on the UI thread after SaveRecordTask has built the file record and opens the
 * export-success screen for it. The parent's target must be a TrimScanListener.
 */
final class ExportSuccessTask implements Runnable {
    final SaveRecordTask parent;
    final RecorderFile file;

    ExportSuccessTask(SaveRecordTask parent, RecorderFile file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public final void run() {
        ExportSuccessActivityEx.launch(((TrimScanListener) this.parent.target).activity, this.file);
    }
}
