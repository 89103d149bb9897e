/*
 * Asks whether to cancel the pending render for one Audio and stays in step with RenderQueue. It
 * registers as a listener when its view is built and unregisters in onDestroy. It closes itself on
 * an error, finish or cancel callback, so it does not stay open after the task ends.
 */
package app.ringtone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.render.AudioRenderListener;
import app.render.RenderQueue;
import app.volumedialog.ThemedFragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

public class CancelTaskDialog extends ThemedFragment implements View.OnClickListener, AudioRenderListener {
    private Audio audio;

    @Override
    public final void onClick(View view) {
        // Cancel just dismisses. OK first cancels the queued task for the argument's audio when
        // one was supplied. Any other view id returns without dismissing.
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                break;
            case R.id.dialog_button_ok:
                if (audio != null) {
                    RenderQueue.getInstance().cancelTask(audio);
                    break;
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            audio = (Audio) arguments.getParcelable("audio");
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_cancel_task, viewGroup, false);
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        RenderQueue.getInstance().addListener(this);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        RenderQueue.getInstance().removeListener(this);
    }

    @Override
    public final void onError(Audio audio) {
        // dismissAllowingStateLoss is used because render callbacks can arrive after the host's
        // state has been saved, where a plain dismiss would throw. The isShowing check skips a
        // dialog that is already closed.
        if (getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onFinish(Audio audio) {
        if (getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCancel() {
        if (getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Progress and start events need no handling; only the terminal events close the dialog.
     */
    @Override
    public final void onProgress(Audio audio, int progress) {
    }

    @Override
    public final void onStart3(Audio audio) {
    }
}
