package com.prisario.ringtone.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.prisario.ffmpegtrimlib.view.TrimActivity;

/**
 * Trim screen of the app: after the export the new video is scanned, then TrimScanListener opens
 * the export screen.
 */
public class TrimActivityEx extends TrimActivity {

    public static void launch(Activity activity, String originalPath, String resultPath, long totalTime, String from) {
        Intent intent = getTrimIntent(activity, originalPath, resultPath, totalTime);
        intent.setClass(activity, TrimActivityEx.class);
        activity.startActivity(intent);
    }

    @Override
    public void showResultActivity() {
        MediaScannerConnection.scanFile(this, new String[]{mResultPath}, null, new TrimScanListener(this));
    }
}
