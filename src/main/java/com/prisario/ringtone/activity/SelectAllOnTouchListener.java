/*
 * Touch listener for AudioMergeActivity2's title field: on ACTION_UP (action value 1) it selects
 * the whole title. It returns false, so the EditText still receives and handles the touch itself.
 */
package com.prisario.ringtone.activity;

import android.view.MotionEvent;
import android.view.View;

final class SelectAllOnTouchListener implements View.OnTouchListener
{
    final AudioMergeActivity2 activity;

    SelectAllOnTouchListener(AudioMergeActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == 1)
        {
            AudioMergeActivity2 activity = this.activity;
            activity.titleEditText.setSelectAllOnFocus(true);
            activity.titleEditText.selectAll();
        }
        return false;
    }
}
