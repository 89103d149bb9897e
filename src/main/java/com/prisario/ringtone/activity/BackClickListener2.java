/*
 * Click listener that sends a back press to the activity it was built with: type 0 casts it to
 * AudioFolderActivity and any other type to SettingActivity, so the activity passed in must match
 * the type or the cast throws ClassCastException.
 */
package com.prisario.ringtone.activity;

import android.view.View;

import com.prisario.ringtone.activity.base.BaseActivity;

final class BackClickListener2 implements View.OnClickListener
{
    public final int type;
    final BaseActivity activity;

    @Override
    public final void onClick(View view)
    {
        int type = this.type;
        BaseActivity activity = this.activity;
        switch (type)
        {
            case 0:
                ((AudioFolderActivity)activity).onBackPressed();
                break;
            default:
                ((SettingActivity)activity).onBackPressed();
                break;
        }
    }

    public BackClickListener2(BaseActivity activity, int i)
    {
        this.type = i;
        this.activity = activity;
    }
}
