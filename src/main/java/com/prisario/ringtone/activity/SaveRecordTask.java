/*
 * Does one of two jobs, picked by type. Type 0 refreshes the empty state and data of
 * SelectVideoActivity's fragments. Any other type builds a RecorderFile for the trim activity's
 * result path and posts ExportSuccessTask to the UI thread. TrimScanListener runs this on the
 * thread pool, so the media-store query stays off the UI thread and only the screen launch goes
 * back to it.
 */
package com.prisario.ringtone.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.RecorderFile;

import app.activity.VideoDirFragment;
import app.activity.VideoFileFragment;
import app.ringtone.util.RingtoneUtils;
import app.model.MediaEntity;
import app.ringtone.FileUtils;
import app.log.UiThreadExecutor;

import java.util.Random;

final class SaveRecordTask implements Runnable {
    public final int type;
    final Object target;

    @Override
    public final void run() {
        Cursor cursor;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                SelectVideoActivity activity = (SelectVideoActivity) target;
                FragmentManager mgr = activity.getSupportFragmentManager();
                Fragment f1 = mgr.findFragmentById(R.id.container);
                // The instanceof checks skip a slot that is empty or holds a different fragment.
                if (f1 instanceof VideoFileFragment) {
                    ((VideoFileFragment) f1).refreshEmptyState();
                }
                Fragment f2 = mgr.findFragmentById(R.id.fragment_menu);
                if (f2 instanceof VideoDirFragment) {
                    ((VideoDirFragment) f2).refreshData();
                }
                break;
            default:
                TrimScanListener listener = (TrimScanListener) target;
                RecorderFile recorderFile = new RecorderFile();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = listener.activity.getContentResolver();
                String[] projection = {"_id"};
                String[] args = {listener.activity.mResultPath};
                // Looks up the video media-store row whose data path equals the result path. Only
                // the first match sets the id, so with no row the id keeps its default.
                cursor = cr.query(uri, projection, "_data = ?", args, null);
                // query may return null, so the cursor is only read and closed when one came back.
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        recorderFile.setId(cursor.getInt(0));
                    }
                    cursor.close();
                }
                String path = listener.activity.mResultPath;
                recorderFile.setPath(path);
                String path2 = listener.activity.mResultPath;
                MediaEntity mediaEntity = RingtoneUtils.getAudioInfo(path2);
                // Without readable media info the record keeps its default size and rates, but it
                // is still saved and shown.
                if (mediaEntity != null) {
                    recorderFile.setSize(mediaEntity.getDuration());
                    recorderFile.setBitRate(mediaEntity.getWidth());
                    recorderFile.setSampleRate(mediaEntity.getHeight());
                }
                recorderFile.setName(FileUtils.getFileName(listener.activity.mResultPath, false));
                recorderFile.setStatus(new Random().nextInt(6));
                UiThreadExecutor.getInstance().post(new ExportSuccessTask(this, recorderFile));
                break;
        }
    }

    public SaveRecordTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
