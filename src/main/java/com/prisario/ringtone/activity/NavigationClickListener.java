/*
 * Toolbar navigation listener whose type picks the action: 0 sends a back press to an
 * AudioMergeActivity2, 1 sends one to an AudioPreviewActivity, and any other value toggles the
 * menu panel of a SelectVideoActivity. The activity passed in must match the type.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class NavigationClickListener implements View.OnClickListener
{
    public final int type;
    final BaseActivity activity;

    @Override
    public final void onClick(View view)
    {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        switch (type)
        {
            case 0:
                ((AudioMergeActivity2)baseActivity).onBackPressed();
                break;
            case 1:
                ((AudioPreviewActivity)baseActivity).onBackPressed();
                break;
            default:
                // Toggle the menu panel
                SelectVideoActivity activity = (SelectVideoActivity)baseActivity;
                // Only VISIBLE flips to GONE; both GONE and INVISIBLE become VISIBLE.
                int visibility = activity.menuFrame.getVisibility();
                activity.menuFrame.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    public NavigationClickListener(BaseActivity baseActivity,int type)
    {
        this.type = type;
        this.activity = baseActivity;
    }
}
