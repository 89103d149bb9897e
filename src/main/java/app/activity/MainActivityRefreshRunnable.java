/*
 * Runnable that closes the menu of the holder fragment's activity, which must be a MainActivity or
 * the cast throws ClassCastException.
 */
package app.activity;

import com.prisario.ringtone.activity.MainActivity;

final class MainActivityRefreshRunnable implements Runnable {
    private final SlidingMenuFragment holder;

    MainActivityRefreshRunnable(SlidingMenuFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ((MainActivity) holder.activity).closeMenu();
    }
}
