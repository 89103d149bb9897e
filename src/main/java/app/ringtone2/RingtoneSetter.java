package app.ringtone2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.thread.ThreadPools;
import app.log.AppLog;
import app.log.ToastUtils;

/**
 * Entry point for setting a ringtone. When the app cannot write system settings on API 23 and
 * later, the request is parked in static fields and the system write-settings screen is opened.
 * resumeSetRingtone is then called to replay the parked request once permission is granted.
 * Otherwise the work runs immediately as a RingtoneSetTask on the thread pool. Only one request
 * can be parked, and a newer one overwrites it.
 */
public final class RingtoneSetter {

    /**
     * 0 means no parked request. resumeSetRingtone tests only this field to decide whether to
     * replay.
     */
    private static int pendingMediaId;
    private static int pendingFlags;
    private static boolean pendingSetAsDefault;

    @SuppressLint("NewApi")
    public static void setRingtone(int mediaId, int flags, Activity activity, boolean setAsDefault) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
            try {
                pendingMediaId = mediaId;
                pendingFlags = flags;
                pendingSetAsDefault = setAsDefault;
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(268435456);
                activity.startActivityForResult(intent, 19263);
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
                pendingMediaId = 0;
                ToastUtils.showShortToast(activity, R.string.dlg_ringtone_failed);
            }
        } else {
            // The parked state is cleared so a later resumeSetRingtone cannot run this request a
            // second time.
            pendingMediaId = 0;
            pendingFlags = 0;
            pendingSetAsDefault = false;
            ThreadPools.getInstance().execute(
                    new RingtoneSetTask(flags, mediaId, activity, setAsDefault));
        }
    }

    @SuppressLint("NewApi")
    public static void resumeSetRingtone(Activity activity) {
        if (pendingMediaId != 0 && Build.VERSION.SDK_INT >= 23
                && Settings.System.canWrite(activity)) {
            int mediaId = pendingMediaId;
            int flags = pendingFlags;
            boolean setAsDefault = pendingSetAsDefault;
            // The state is cleared before scheduling, so a repeat call to resume after the task is
            // queued does nothing.
            pendingMediaId = 0;
            pendingFlags = 0;
            pendingSetAsDefault = false;
            ThreadPools.getInstance().execute(
                    new RingtoneSetTask(flags, mediaId, activity, setAsDefault));
        } else {
            // If permission is still missing, the parked request is dropped rather than kept for
            // another try.
            pendingMediaId = 0;
        }
    }
}
