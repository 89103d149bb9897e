/*
 * Runnable that closes the menu of the holder fragment's activity, which must be a MainActivity or
 * the cast throws ClassCastException.
 */
package app.activity;

import com.prisario.ringtone.activity.MainActivity;

final class MainActivityReloadRunnable implements Runnable {
    private final SlidingMenuFragment holder;

    MainActivityReloadRunnable(SlidingMenuFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ((MainActivity) holder.activity).closeMenu();
    }
}
