/*
 * Lifecycle hooks an action mode calls: create and prepare with the mode and its MenuBuilder, a
 * click with the selected item, and destroy.
 */
package app.actionmode;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionModeCallback
{
    boolean onActionItemClicked(final ActionModeBase p0, final MenuItem p1);
    
    boolean onCreateActionMode(final ActionModeBase p0, final MenuBuilder p1);
    
    void onDestroyActionMode(final ActionModeBase p0);
    
    boolean onPrepareActionMode(final ActionModeBase p0, final MenuBuilder p1);
}
