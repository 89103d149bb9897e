/*
 * Waits for the media scanner to finish the compressed file, then runs ExportRunnable of type 0 on
 * the shared thread pool, so the follow-up work stays off the scanner's callback.
 */
package com.prisario.ringtone.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.thread.ThreadPools;

final class CompressScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final CompressActivityEx activity;

    CompressScanListener(CompressActivityEx activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public final void onMediaScannerConnected() {
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public final void onScanCompleted(String str, Uri uri) {
        ThreadPools.getExecutor().execute(new ExportRunnable(this, 0));
    }
}
