/*
 * Tells the user the ad did not unlock the download and offers cancel or retry. Retry closes this
 * dialog and opens a fresh RewardDownloadDialog with the same callback, which can lead back here
 * through RewardAdCallback; cancel only closes.
 */
package app.ringtone.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.drawable.DrawableUtil;
import app.log.WindowUtils;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.base.BaseActivity;

public final class UnlockFailDialog extends ThemedFragment implements View.OnClickListener {
    /**
     * Null when built with the no-arg constructor; retry then only closes the dialog.
     */
    private DownloadListener callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_un_lock_fail, container, false);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        View retryView = view.findViewById(R.id.retry_tv);
        retryView.setOnClickListener(this);
        retryView.setBackground(DrawableUtil.createBorderBackground(getContext().getResources().getColor(R.color.theme_color), WindowUtils.dpToPx(getContext(), 3), 872415231));
        return view;
    }

    /**
     * Fragments recreated by the framework use this public no-arg constructor, and such an
     * instance has no callback.
     */
    public UnlockFailDialog() {
    }

    public UnlockFailDialog(DownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.retry_tv) {
            dismiss();
            if (callback != null) {
                RewardDownloadDialog dialog = new RewardDownloadDialog();
                dialog.setCallback(callback);
                // The host must be a BaseActivity for its support fragment manager.
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    protected final Drawable createBackground() {
        // Same rounded background with a 5 dp radius as the other dialogs here, taken from the
        // parent's ColorDrawable colour.
        int bgColor = ((ColorDrawable) super.createBackground()).getColor();
        return DrawableUtil.createRoundedBackground(WindowUtils.dpToPx(activity, 5), bgColor);
    }

    @Override
    protected final float getDimAmount() {
        return 0.5f;
    }
}
