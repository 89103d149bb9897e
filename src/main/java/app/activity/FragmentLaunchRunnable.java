/*
 * Runnable that, when run, takes the holder fragment's activity, casts it to BaseActivity and asks
 * it to show a new LibraryFragment.
 */
package app.activity;

import com.prisario.ringtone.activity.base.BaseActivity;

final class FragmentLaunchRunnable implements Runnable {
    private final SlidingMenuFragment holder;

    FragmentLaunchRunnable(SlidingMenuFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        SlidingMenuFragment slidingMenuFragment = holder;
        ((BaseActivity) slidingMenuFragment.activity).showFragment(new LibraryFragment());
    }
}
