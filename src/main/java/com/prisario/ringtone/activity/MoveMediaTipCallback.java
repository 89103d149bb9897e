/*
 * Answers a move-media tip request from SelectVideoActivity with a short toast of the
 * move_media_tip string, shown in that activity's context.
 */
package com.prisario.ringtone.activity;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ToastUtils;
import app.ringtone.adapter.MoveMediaCallback;

final class MoveMediaTipCallback implements MoveMediaCallback
{
    final SelectVideoActivity activity;

    MoveMediaTipCallback(SelectVideoActivity selectVideoActivity)
    {
        this.activity = selectVideoActivity;
    }

    @Override
    public final void showMoveMediaTip()
    {
        ToastUtils.showShortToast(this.activity, R.string.move_media_tip);
    }
}
