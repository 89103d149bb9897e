/*
 * Keyboard listener for AudioMergeActivity2 that moves bottomOperationLayout by its bottom margin.
 * The margin is derived from the keyboard height when the keyboard shows and reset to 0 when it
 * hides. The layout's params must be LinearLayout.LayoutParams for the casts to succeed.
 */
package com.prisario.ringtone.activity;

import android.widget.LinearLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ScreenUtils;
import app.ringtone.util.KeyboardListener;
import app.ringtone.util.RingtoneUtils;

final class MergeLayoutListener implements KeyboardListener
{
    final AudioMergeActivity2 activity;

    MergeLayoutListener(AudioMergeActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown(int i)
    {
        AudioMergeActivity2 activity = this.activity;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.bottomOperationLayout.getLayoutParams();
        // Lift the bottom bar above the keyboard, minus the status bar, navigation bar and banner
        layoutParams.bottomMargin = (i - ScreenUtils.getStatusBarHeight(activity) - RingtoneUtils.getNavigationBarHeight(activity)) - activity.findViewById(R.id.main_adv_banner_layout).getHeight();
        // Example: a keyboard height of 900, a status bar of 60, a navigation bar of 120 and a
        // banner of 150 give a margin of 570. The banner view must exist in the layout, or
        // findViewById returns null above.
        activity.bottomOperationLayout.setLayoutParams(layoutParams);
    }

    @Override
    public final void onKeyboardHidden()
    {
        AudioMergeActivity2 activity = this.activity;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.bottomOperationLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        activity.bottomOperationLayout.setLayoutParams(layoutParams);
    }
}
