/*
 * Runnable that closes the main menu through the MainActivity held by the given
 * SlidingMenuFragment. It is posted 200 ms after settings is started.
 */
package app.activity;

import com.prisario.ringtone.activity.MainActivity;

final class ShowMainRunnable implements Runnable {
    final SlidingMenuFragment activity;

    ShowMainRunnable(SlidingMenuFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public final void run() {
        ((MainActivity) activity.activity).closeMenu();
    }
}
