/*
 * Reports the result of a delete for the VideoPlayActivity reached through a DialogClickHandler. A
 * positive result shows a success toast and closes the activity. Zero or a negative result shows a
 * failure toast and leaves the activity open.
 */
package com.prisario.ringtone.activity;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ToastUtils;

final class DeleteResultCallback extends app.theme.ThemeOrCallback {
    /**
     * handler.activity must be a VideoPlayActivity, otherwise the casts in onResult throw
     * ClassCastException.
     */
    final DialogClickHandler activityRef;

    DeleteResultCallback(DialogClickHandler handler) {
        this.activityRef = handler;
    }

    @Override
    public final void onResult(int result) {
        DialogClickHandler handler = activityRef;
        if (result > 0) {
            ToastUtils.showShortToast((VideoPlayActivity) handler.activity, R.string.delete_success);
            ((VideoPlayActivity) handler.activity).finish();
        } else {
            ToastUtils.showShortToast((VideoPlayActivity) handler.activity, R.string.delete_failed);
        }
    }
}
