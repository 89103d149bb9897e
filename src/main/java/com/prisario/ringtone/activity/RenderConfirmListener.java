/*
 * Handles the confirm button of AudioRenderActivity's dialog. It dismisses the dialog described by
 * the given config, cancels every queued render job, and then ends the activity, in that order.
 */
package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import com.lb.library.AndroidUtil;

import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;
import app.render.RenderQueue;

final class RenderConfirmListener implements DialogInterface.OnClickListener {
    RenderConfirmListener(AudioRenderActivity activity, AlertDialogConfig ringtone) {
        this.activity = activity;
        this.ringtone = ringtone;
    }

    /**
     * This config identifies which dialog dismissByConfig closes.
     */
    final AlertDialogConfig ringtone;
    final AudioRenderActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseDialog.dismissByConfig(activity, ringtone);
        RenderQueue.getInstance().cancelAll();
        AndroidUtil.end(activity);
    }
}
