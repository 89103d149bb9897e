package com.prisario.ringtone.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.thread.ThreadPools;

/**
 * When the media scanner finishes with the trimmed file, runs SaveRecordTask of type 1 on the
 * shared pool. That task builds the file record and opens the success screen.
 */
final class TrimScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final TrimActivityEx activity;

    TrimScanListener(TrimActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaScannerConnected() {
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        ThreadPools.getExecutor().execute(new SaveRecordTask(this, 1));
    }
}
