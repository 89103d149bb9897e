/*
 * Adapts calls made on the app's ActionModeCallback to a platform ActionMode.Callback. Each call
 * turns the ActionModeBase into a wrapper found or made by wrapperFor, and turns the MenuBuilder
 * or MenuItem into a platform-side wrapper before forwarding. This way the platform callback sees
 * the same mode object for create, prepare, clicks and destroy. Menu wrappers are cached per
 * MenuBuilder in mMenuMap, so create and prepare share one.
 */
package app.actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.ArrayMap;

import androidx.core.internal.view.SupportMenuItem;

import java.util.ArrayList;

public final class ActionModeCallbackWrapper implements ActionModeCallback
{
    /**
     * Holds the wrappers made by wrapperFor, searched one by one by the identity of the wrapped
     * mode.
     */
    final ArrayList mActionModes;
    final ActionMode.Callback mCallback;
    final Context mContext;
    /**
     * Keys are MenuBuilder instances, and values are the MenuWrapperICS built for each.
     */
    final ArrayMap mMenuMap;
    
    public ActionModeCallbackWrapper(final Context mContext, final ActionMode.Callback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        this.mActionModes = new ArrayList();
        this.mMenuMap = new ArrayMap();
    }
    
    /**
     * The item must be a SupportMenuItem; any other MenuItem fails with ClassCastException.
     */
    @Override
    public final boolean onActionItemClicked(final ActionModeBase actionModeBase, final MenuItem menuItem) {
        // A new MenuItemWrapperICS is made on each click; item wrappers are not cached the way
        // menus are.
        return this.mCallback.onActionItemClicked((ActionMode)this.wrapperFor(actionModeBase), (MenuItem)new MenuItemWrapperICS(this.mContext, (SupportMenuItem)menuItem));
    }
    
    @Override
    public final boolean onCreateActionMode(final ActionModeBase actionModeBase, final MenuBuilder menuBuilder) {
        final ActionModeWrapper wrapperFor = this.wrapperFor(actionModeBase);
        Menu menu;
        // The same lookup runs in onPrepareActionMode, so whichever of the two runs first builds
        // the wrapper and the other reuses it.
        if ((menu = (Menu) this.mMenuMap.getOrDefault((Object)menuBuilder, (Object)null)) == null) {
            menu = new MenuWrapperICS(this.mContext, menuBuilder);
            this.mMenuMap.put(menuBuilder, menu);
        }
        return this.mCallback.onCreateActionMode((ActionMode)wrapperFor, menu);
    }
    
    @Override
    public final void onDestroyActionMode(final ActionModeBase actionModeBase) {
        this.mCallback.onDestroyActionMode((ActionMode)this.wrapperFor(actionModeBase));
    }
    
    @Override
    public final boolean onPrepareActionMode(final ActionModeBase actionModeBase, final MenuBuilder menuBuilder) {
        final ActionModeWrapper wrapperFor = this.wrapperFor(actionModeBase);
        Menu menu;
        if ((menu = (Menu) this.mMenuMap.getOrDefault((Object)menuBuilder, (Object)null)) == null) {
            menu = new MenuWrapperICS(this.mContext, menuBuilder);
            this.mMenuMap.put(menuBuilder, menu);
        }
        return this.mCallback.onPrepareActionMode((ActionMode)wrapperFor, menu);
    }
    
    public final ActionModeWrapper wrapperFor(final ActionModeBase actionModeBase) {
        for (int size = this.mActionModes.size(), i = 0; i < size; ++i) {
            final ActionModeWrapper actionModeWrapper = (ActionModeWrapper) this.mActionModes.get(i);
            // Matching is by reference, so a wrapper belongs to exactly one mode object even when
            // two modes compare equal.
            if (actionModeWrapper != null && actionModeWrapper.mode == actionModeBase) {
                return actionModeWrapper;
            }
        }
        // When no wrapper matches, the new one is appended, so later calls for the same mode find
        // it.
        final ActionModeWrapper actionModeWrapper2 = new ActionModeWrapper(this.mContext, actionModeBase);
        this.mActionModes.add(actionModeWrapper2);
        return actionModeWrapper2;
    }
}
