/*
 * Handles a navigation click for a FolderFragment: when its activity is a MainActivity it toggles
 * that activity's menu, and otherwise it asks the fragment to go back.
 */
package app.activity;

import android.view.View;

import com.prisario.ringtone.activity.MainActivity;

final class MainNavClickListener implements View.OnClickListener {
   final FolderFragment fragment ;
   MainNavClickListener(FolderFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      FolderFragment fragment = this.fragment;
      if (fragment.activity instanceof MainActivity) {
         ((MainActivity)fragment.activity).toggleMenu();
      } else {
         fragment.goBack();
      }
   }
}
