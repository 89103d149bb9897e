/*
 * Starts SearchActivity from the owning FolderFragment's activity, with "type" set to 1, when the
 * toolbar's search item is tapped.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.SearchActivity;

final class SearchMenuListener implements Toolbar.OnMenuItemClickListener {
   final FolderFragment owner ;
   SearchMenuListener(FolderFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      if (item.getItemId() == R.id.menu_search) {
         Context context = this.owner.activity;
         Intent intent = new Intent(context, SearchActivity.class);
         intent.putExtra("type", 1);
         context.startActivity(intent);
      }

      // Reports every item as handled, including items other than search.
      return true;
   }
}
