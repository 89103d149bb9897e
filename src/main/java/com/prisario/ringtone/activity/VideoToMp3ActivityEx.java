package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.prisario.ffmpegtrimlib.view.VideoToMp3Activity;
import com.prisario.ringtone.entity.Audio;

/**
 * Video to MP3 screen of the app: the new MP3 is scanned, stored as an Audio (ScanCompletionListener)
 * and opened in the preview, at once or when the screen comes back to the front.
 */
public class VideoToMp3ActivityEx extends VideoToMp3Activity {
    Audio pendingAudio;
    boolean pendingOpen;

    public static void openVideoToMp3(Context context, String videoPath, String resultPath, long maxLength) {
        Intent intent = getIntent(context, videoPath, resultPath, maxLength);
        intent.setClass(context, VideoToMp3ActivityEx.class);
        context.startActivity(intent);
    }

    @Override
    public void showResultActivity() {
        MediaScannerConnection.scanFile(this, new String[]{mResultPath}, new String[]{"audio/mpeg"}, new ScanCompletionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingOpen) {
            pendingOpen = false;
            AudioPreviewActivity.start(this, pendingAudio);
            finish();
        }
    }
}
