/*
 * Press-and-hold repeater for the four time adjustment buttons. While the view stays pressed, it
 * maps the view id to a code from 0 to 3 and sends it to the time view's handler, which clicks the
 * matching button. It then sleeps stepSize milliseconds before checking again.
 */
package com.prisario.ringtone.view;

import android.os.SystemClock;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

final class RepeatClickRunnable implements Runnable {
    private View pressedView;
    final AudioEditTimeView timeView;

    public RepeatClickRunnable(AudioEditTimeView view, View pressedView) {
        super();
        this.timeView = view;
        this.pressedView = pressedView;
    }

    @Override
    public final void run() {
        // This loop blocks while it sleeps, so it has to run off the UI thread; it ends only once
        // the view is no longer pressed.
        while (pressedView.isPressed()) {
            int msg = -1;
            switch (pressedView.getId()) {
                case R.id.audio_editor_start_minus:
                    msg = 0;
                    break;
                case R.id.audio_editor_start_plus:
                    msg = 1;
                    break;
                case R.id.audio_editor_end_minus:
                    msg = 2;
                    break;
                case R.id.audio_editor_end_plus:
                    msg = 3;
                    break;
            }
            // An unknown id leaves msg at -1, so nothing is sent, but the loop still sleeps and
            // polls again.
            if (msg >= 0) {
                timeView.handler.sendEmptyMessage(msg);
            }
            // 延迟一段时间继续发送点击事件
            SystemClock.sleep(timeView.stepSize);
        }
    }
}
