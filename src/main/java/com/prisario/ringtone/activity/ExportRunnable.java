/*
 * Runnable whose type selects the work. Type 0 takes a CompressScanListener and looks up the
 * MediaStore video row for CompressActivityEx.mResultPath. It fills a RecorderFile from that row,
 * from RingtoneUtils.getAudioInfo and from the file name, then posts an ExportSuccessRunnable
 * through UiThreadExecutor. Any other type takes a ResolutionPickerCallback, as posted by its
 * onScanFinished, and hides the loading state of that callback's SelectVideoActivity.
 */
package com.prisario.ringtone.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.ringtone.FileUtils;
import app.log.UiThreadExecutor;
import app.model.MediaEntity;
import app.ringtone.util.RingtoneUtils;

import com.prisario.ringtone.entity.RecorderFile;

import java.util.Random;

final class ExportRunnable implements Runnable
{
    public final int type;
    final Object data;

    @Override
    public final void run()
    {
        int type = this.type;
        Object data = this.data;
        switch (type)
        {
            case 0:
                // Build the result entry for the compressed video and open the success screen
                RecorderFile recorderFile = new RecorderFile();
                CompressScanListener compressScanListener = (CompressScanListener) data;
                ContentResolver contentResolver = compressScanListener.activity.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{"_id"};
                String[] selectionArgs = new String[1];
                CompressActivityEx activity = compressScanListener.activity;
                selectionArgs[0] = activity.mResultPath;
                // The path is bound as a selection argument against the _data column instead of
                // being joined into the SQL text, so its characters need no escaping; only the _id
                // column is read.
                Cursor query = contentResolver.query(uri, projection, "_data = ?", selectionArgs, null);
                // When query returns null, no id is set and the entry is built from the path
                // alone; when no row matches, moveToNext is false and the id stays at its initial
                // value. The cursor is closed after the read.
                if (query != null)
                {
                    if (query.moveToNext())
                    {
                        recorderFile.setId(query.getInt(0));
                    }
                    query.close();
                }
                recorderFile.setPath(activity.mResultPath);
                MediaEntity audioInfo = RingtoneUtils.getAudioInfo(activity.mResultPath);
                // A null result from getAudioInfo skips these three setters, so those fields keep
                // their initial values.
                if (audioInfo != null)
                {
                    recorderFile.setSize(audioInfo.getDuration());
                    recorderFile.setBitRate(audioInfo.getWidth());
                    recorderFile.setSampleRate(audioInfo.getHeight());
                }
                recorderFile.setName(FileUtils.getFileName(activity.mResultPath, false));
                recorderFile.setStatus(new Random().nextInt(6));
                UiThreadExecutor.getInstance().post(new ExportSuccessRunnable(this,recorderFile));
                break;
            default:
                SelectVideoActivity.hideLoading((SelectVideoActivity) ((ResolutionPickerCallback)data).activity);
                break;
        }
    }

    public ExportRunnable(Object obj,int i)
    {
        this.type = i;
        this.data = obj;
    }
}
