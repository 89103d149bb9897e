/*
 * Wraps an AlertDialog around the quality selection layout: radio buttons labelled from the given
 * strings, a row of size estimates and a cancel button. Every radio and the cancel button report
 * to one QualitySelectListener, which tells them apart by the clicked view. Nothing is forwarded
 * while no listener is set. Callers construct it, set the listener, call show, and may refresh the
 * size row with updateSizes.
 */
package app.ringtone.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ScreenUtils;
import app.ringtone.util.MediaUtils;
import app.ringtone.util.RingtoneUtils;

import java.util.ArrayList;
import java.util.List;

public final class QualityDialog implements View.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;
    private View dialogView;
    private RadioGroup qualityGroup;
    private LinearLayout sizeGroup;
    private final List<String> qualities;
    private QualitySelectListener clickListener;

    public QualityDialog(Activity activity, ArrayList<String> qualities) {
        this.activity = activity;
        this.qualities = qualities;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.select_quality_dialog, null);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        qualityGroup = dialogView.findViewById(R.id.quality_group);
        sizeGroup = dialogView.findViewById(R.id.size_group);
        // Labels are matched by index, so qualities needs at least as many entries as there are
        // radio children; the first radio starts checked.
        for (int i = 0; i < qualityGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) qualityGroup.getChildAt(i);
            if (i == 0) {
                radio.setChecked(true);
            }
            radio.setText(qualities.get(i));
            radio.setOnClickListener(this);
        }
        dialog =
            new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
    }

    public void show() {
        dialog.show();
        // The window is read after show(), and its width is set to 90% of the shortest screen
        // side, so 720 px gives 648 px.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (ScreenUtils.getShortestSide(activity) * 0.9f);
            window.setAttributes(layoutParams);
        }
    }

    public void updateSizes(long timeInMillis, long bitRate, long sampleRate, long channelCount) {
        for (int i = 0; i < sizeGroup.getChildCount(); i++) {
            TextView textView = (TextView) sizeGroup.getChildAt(i);
            float multiplier;
            // Rows 0, 1 and 2 use 0.8, 0.5 and 0.3; any further row falls back to 0.8.
            switch (i) {
                case 1:
                    multiplier = 0.5f;
                    break;
                case 2:
                    multiplier = 0.3f;
                    break;
                default:
                    multiplier = 0.8f;
                    break;
            }

            // The multiplier scales the duration passed on, not the result: 60,000 ms in row 1
            // becomes 30,000 ms, truncated to a long.
            long size = (long) (timeInMillis * multiplier);
            long estimatedSize = RingtoneUtils.estimateEncodedSize(size, bitRate, sampleRate, channelCount);
            textView.setText(MediaUtils.formatSize(estimatedSize));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setClickListener(QualitySelectListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

}
