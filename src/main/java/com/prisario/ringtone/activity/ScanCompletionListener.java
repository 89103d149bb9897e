/*
 * Handles the media scanner's report for a newly written MP3 in VideoToMp3ActivityEx. It builds an
 * Audio from the scanned file and its content URI, stores it through AudioInsertDao, and hands it
 * to AudioPreviewActivity. The activity's pendingAudio and pendingOpen fields carry the result, so
 * the preview opens at once when isResume is true; otherwise pendingOpen is left true for the
 * activity to act on.
 */
package com.prisario.ringtone.activity;

import android.content.ContentUris;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.Date;

import app.audiodb.AudioInsertDao;
import app.ringtone.FileUtils;
import app.config.PermissionUtil;
import app.ringtone.util.RingtoneUtils;

final class ScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final VideoToMp3ActivityEx activity;

    ScanCompletionListener(VideoToMp3ActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // A fresh Audio replaces pendingAudio even when uri is null. In that case it stays empty
        // and nothing is stored or opened.
        activity.pendingAudio = new Audio();
        if (uri != null) {
            // The media store row id is the URI's last path segment, parsed as a long and narrowed
            // to int.
            activity.pendingAudio.setId((int) ContentUris.parseId(uri));

            activity.pendingAudio.setTitle(FileUtils.getFileName(path, false));
            activity.pendingAudio.setData(path);

            File file = new File(path);
            activity.pendingAudio.setSize(file.length());
            // The new file's own length (the kept range), narrowed to int for the duration.
            activity.pendingAudio.setDuration((int) RingtoneUtils.getAudioDuration(path));
            activity.pendingAudio.setAlbumId(PermissionUtil.toAlbumId(activity.pendingAudio.getTitle()));
            activity.pendingAudio.setExtension("mp3");
            activity.pendingAudio.setMimeType(file.getParent());
            activity.pendingAudio.setArtist("RingtoneCutter");
            activity.pendingAudio.setAlbum("RingtoneCutter");
            activity.pendingAudio.setAudioType(1);
            activity.pendingAudio.setCategory(5);
            activity.pendingAudio.setState(0);
            // The date taken is the current time in milliseconds.
            activity.pendingAudio.setDateTaken(new Date().getTime());

            // The item is stored before the preview can open, so it is already saved when
            // AudioPreviewActivity receives it.
            AudioInsertDao.getInstance().insert(activity.pendingAudio);

            // Opens the preview now if the activity is in front, otherwise on resume
            activity.pendingOpen = true;
            if (activity.isResume) {
                activity.pendingOpen = false;
                AudioPreviewActivity.start(activity, activity.pendingAudio);
                activity.finish();
            }
        }

    }

    @Override
    public final void onMediaScannerConnected() {
    }
}
