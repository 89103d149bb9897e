/*
 * Dialog button handler whose type decides both the activity class and the kind of data it holds.
 * Type 0 expects a RecordActivity and, as data, the AlertDialogConfig of the dialog to dismiss.
 * Any other type expects a VideoPlayActivity and a List: it dismisses every dialog through
 * BaseDialog, then passes the list to VideoHelper.playRecorderFiles with a DeleteResultCallback
 * that keeps a reference back to this handler.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.audio.AudioRecorder;
import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;
import app.ringtone2.VideoHelper;

import java.util.List;

final class DialogClickHandler implements DialogInterface.OnClickListener
{
    public final int type;
    final Object data;
    final BaseActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        int type = this.type;
        Object data = this.data;
        BaseActivity activity = this.activity;
        switch (type)
        {
            case 0:
                // Leaving the recorder: close the dialog, stop recording and finish
                RecordActivity recordActivity = (RecordActivity) activity;
                BaseDialog.dismissByConfig(recordActivity, (AlertDialogConfig) data);
                AudioRecorder.getInstance().stopFromActivity(recordActivity);
                AndroidUtil.end(recordActivity);
                break;
            default:
                BaseDialog.dismissAll();
                VideoHelper.playRecorderFiles((VideoPlayActivity) activity, (List) data, new DeleteResultCallback(this));
                break;
        }
    }

    public DialogClickHandler(BaseActivity activity, Object config, int i)
    {
        this.type = i;
        this.activity = activity;
        this.data = config;
    }
}
