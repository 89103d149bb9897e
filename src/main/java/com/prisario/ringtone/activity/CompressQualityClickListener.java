/*
 * Handles a click in the quality popup of CompressActivityEx: a RadioButton's label is copied into
 * mQualityText and updateSizeText is called, and the popup is dismissed whichever view was
 * clicked.
 */
package com.prisario.ringtone.activity;

import android.view.View;
import android.widget.RadioButton;

import app.ringtone.dialog.QualitySelectListener;

final class CompressQualityClickListener implements QualitySelectListener
{
    final CompressActivityEx activity;

    CompressQualityClickListener(CompressActivityEx activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        CompressActivityEx activity = this.activity;
        if (view instanceof RadioButton)
        {
            activity.mQualityText.setText(((RadioButton) view).getText());
            activity.updateSizeText();
        }
        activity.qualityPopup.dismiss();
    }
}
