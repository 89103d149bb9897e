package app.ringtone2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListenerManager;
import app.audiodb.AudioUpdateDao;
import app.log.AppLog;
import app.log.ToastUtils;

/**
 * Background task that marks a MediaStore audio row as ringtone, notification or alarm. When
 * asked, it also makes that row the system default for the chosen type, then reports success or
 * failure by toast. It runs off the main thread via ThreadPools from RingtoneSetter. The app's own
 * record is updated before the MediaStore row, and AudioListenerManager listeners are notified at
 * the end.
 */
final class RingtoneSetTask implements Runnable {

    final int flags;
    final int mediaId;
    final Activity activity;
    final boolean setAsDefault;

    RingtoneSetTask(int flags, int mediaId, Activity activity, boolean setAsDefault) {
        this.flags = flags;
        this.mediaId = mediaId;
        this.activity = activity;
        this.setAsDefault = setAsDefault;
    }

    @Override
    public void run() {
        int id = mediaId;
        Activity act = activity;
        int flags = this.flags;
        // The flag bits map to RingtoneManager types: 2 gives alarm (4), 4 gives notification (2),
        // and 8 gives ringtone (1). Later checks win, so flags 6 ends as notification, and flags 0
        // leaves type 0, which sets no default.
        int setColumn = (flags & 2) != 0 ? 4 : 0;
        if ((flags & 4) != 0) setColumn = 2;
        if ((flags & 8) != 0) setColumn = 1;

        try {
            int type = setColumn;
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            // The app's row takes the type before the media row changes: the media observer's sync
            // that the change starts keeps the stored type (API 30+), so it must find the new one.
            AudioUpdateDao.getInstance().updateAudioType(id, flags);
            try {
                ContentResolver resolver = act.getContentResolver();
                ContentValues values = new ContentValues();

                // On API 29 and later the row is first marked pending and then cleared again in
                // the same update that writes the type columns. Older versions write only the type
                // columns.
                if (Build.VERSION.SDK_INT >= 29) {
                    values.put("is_pending", 1);
                    resolver.update(uri, values, null, null);
                }
                values.clear();
                if (Build.VERSION.SDK_INT >= 29) {
                    values.put("is_pending", 0);
                }
                // Exactly one of the three type columns becomes 1, or none when type is 0.
                // is_music stays 1, so the file still counts as music.
                values.put("is_ringtone", Integer.valueOf(type == 1 ? 1 : 0));
                values.put("is_notification", Integer.valueOf(type == 2 ? 1 : 0));
                values.put("is_alarm", Integer.valueOf(type == 4 ? 1 : 0));
                values.put("is_music", 1);
                resolver.update(uri, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setActualDefaultRingtoneUri writes system settings, which is why RingtoneSetter
            // checks the write-settings permission before scheduling this task.
            if (setAsDefault && type != 0) {
                RingtoneManager.setActualDefaultRingtoneUri(act, type, uri);
            }
            AudioListenerManager.getInstance().notifyChanged();
            ToastUtils.showShortToast(act, R.string.dlg_ringtone_success);
        } catch (Exception e2) {
            boolean logEnabled = AppLog.inCompany;
            ToastUtils.showShortToast(act, R.string.dlg_ringtone_failed);
        }
    }
}
