/*
 * Wraps an AlertDialog around the resolution selection layout, with radio buttons labelled from
 * labels, a row of size estimates and a cancel button. All clicks go to one
 * ResolutionClickListener. No radio is checked until setMinIndex runs. setMinIndex disables
 * options below the minimum and checks the minimum itself. updateSizes fills only the rows at or
 * above that index, each from its entry in values.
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

public final class ResolutionDialog implements View.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;
    private RadioGroup ratioGroup;
    private LinearLayout sizeGroup;
    /**
     * Index-aligned with the size rows and read back as Integer in updateSizes; labels is aligned
     * with the radio buttons.
     */
    private final List values;
    private final List labels;
    private View dialogView;
    private ResolutionClickListener clickListener;
    /**
     * Defaults to 0, so nothing is disabled or skipped until setMinIndex runs.
     */
    private int minIndex;

    public ResolutionDialog(Activity activity, ArrayList<Integer> values, ArrayList<String> labels) {
        this.activity = activity;
        this.values = values;
        this.labels = labels;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.select_resoultion_dialog, null);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        ratioGroup = dialogView.findViewById(R.id.ratio_group);
        sizeGroup = dialogView.findViewById(R.id.size_group);
        for (int i = 0; i < ratioGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) ratioGroup.getChildAt(i);
            radio.setText(labels.get(i));
            radio.setOnClickListener(this);
        }
        dialog =
                new AlertDialog.Builder(activity)
                        .setView(dialogView)
                        .create();
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Same sizing as the quality dialog: 90% of the shortest screen side, applied after
            // show().
            layoutParams.width = (int) (ScreenUtils.getShortestSide(activity) * 0.9f);
            window.setAttributes(layoutParams);
        }
    }

    public void updateSizes(long timeInMillis, long bitRate, long sampleRate) {
        for (int i = 0; i < sizeGroup.getChildCount(); i++) {
            // With minIndex 2, rows 0 and 1 keep whatever text they had, so setMinIndex must come
            // before updateSizes for the skip to apply.
            if (i < minIndex) continue;
            TextView textView = (TextView) sizeGroup.getChildAt(i);
            int value = (Integer) values.get(i);
            // The row's own value goes into the estimate together with the duration, bit rate and
            // sample rate.
            long estimatedSize = RingtoneUtils.estimateEncodedSize(timeInMillis, bitRate, value, sampleRate);
            textView.setText(MediaUtils.formatSize(estimatedSize));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * With three radios and i = 1, radio 0 is disabled while 1 and 2 stay enabled and 1 is
     * checked; an index at or past the child count checks none.
     */
    public void setMinIndex(int i) {
        minIndex = i;
        for (int j = 0; j < ratioGroup.getChildCount(); j++) {
            RadioButton childAt = (RadioButton) ratioGroup.getChildAt(j);
            childAt.setEnabled(j >= minIndex);
            if (j == minIndex) {
                childAt.setChecked(j == minIndex);
            }
        }
    }

    public void setClickListener(ResolutionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

}
