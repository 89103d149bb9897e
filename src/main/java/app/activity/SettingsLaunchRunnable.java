/*
 * Runnable that opens a new FolderFragment through the holder fragment's activity, cast to
 * BaseActivity and used as a BActivity.
 */
package app.activity;

import android.os.Bundle;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

final class SettingsLaunchRunnable implements Runnable {
    private final SlidingMenuFragment holder;

    SettingsLaunchRunnable(SlidingMenuFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        SlidingMenuFragment slidingMenuFragment = holder;
        BActivity activity = (BaseActivity) slidingMenuFragment.activity;
        FolderFragment folderFragment = new FolderFragment();
        Bundle bundle = new Bundle();
        // The bundle carries currentType set to 0, and it is attached before showFragment so it is
        // in place when the fragment is added.
        bundle.putInt("currentType", 0);
        folderFragment.setArguments(bundle);
        activity.showFragment(folderFragment);
    }
}
