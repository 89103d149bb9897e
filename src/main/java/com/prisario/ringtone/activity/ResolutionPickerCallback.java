/*
 * Callback shared by two screens. As a resolution-popup click listener it expects a
 * CompressActivityEx. As a scan listener it expects a SelectVideoActivity, because onScanFinished
 * queues a type-1 ExportRunnable that casts the activity to that class. Both scan callbacks post
 * their work through UiThreadExecutor instead of running it directly.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import app.log.UiThreadExecutor;
import app.ringtone.dialog.ResolutionClickListener;
import media.scan.RingtoneSelectionListener;

final class ResolutionPickerCallback implements ResolutionClickListener, RingtoneSelectionListener
{
    final AppCompatActivity activity;

    public ResolutionPickerCallback(AppCompatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScanProgress()
    {
        UiThreadExecutor.getInstance().post(new SaveRecordTask(this.activity, 0));
    }

    @Override
    public final void onScanFinished()
    {
        UiThreadExecutor.getInstance().post(new ExportRunnable(this,1));
    }

    @Override
    public final void onClick(View view)
    {
        boolean isRadioButton = view instanceof RadioButton;
        AppCompatActivity activity = this.activity;
        if (isRadioButton)
        {
            ((CompressActivityEx)activity).mResolutionText.setText(((RadioButton) view).getText());
            ((CompressActivityEx)activity).updateSizeText();
        }
        ((CompressActivityEx)activity).resolutionPopup.dismiss();
    }
}
