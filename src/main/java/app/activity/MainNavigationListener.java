/*
 * Handles the toolbar navigation click for LibraryFragment by toggling the side menu, which
 * assumes the host activity is a MainActivity.
 */
package app.activity;

import android.view.View;

import com.prisario.ringtone.activity.MainActivity;

 final class MainNavigationListener implements View.OnClickListener {
    final LibraryFragment libraryFragment;

    MainNavigationListener(LibraryFragment libraryFragment) {
        this.libraryFragment = libraryFragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.libraryFragment.activity).toggleMenu();
    }
}
