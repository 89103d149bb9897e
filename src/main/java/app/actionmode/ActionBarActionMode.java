/*
 * Drives an action mode whose title, subtitle and custom view live in an ActionBarContextView,
 * with its menu held in a MenuBuilder that reports back to this object. Getters and setters pass
 * straight through to the context view, while menu events go out to the ActionModeCallback. An
 * item selection becomes onActionItemClicked, and a menu mode change or invalidate becomes
 * onPrepareActionMode. The first finish becomes onDestroyActionMode.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionBarActionMode extends ActionModeBase implements MenuBuilder.Callback
{
    private ActionModeCallback mCallback;
    private ActionBarContextView mContextView;
    private Context mContext;
    private boolean mFinished;
    private MenuBuilder mMenu;
    private WeakReference mWeakCustomView;
    
    public ActionBarActionMode(final Context mContext, final ActionBarContextView mContextView, final ActionModeCallback mCallback) {
        this.mContext = mContext;
        this.mContextView = mContextView;
        this.mCallback = mCallback;
        (this.mMenu = new MenuBuilder(mContextView.getContext()).setDefaultShowAsAction(1)).setCallback((MenuBuilder.Callback)this);
    }
    
    @Override
    public final void finish() {
        // The flag makes any later finish a no-op, so the callback's destroy hook runs once per
        // mode.
        if (this.mFinished) {
            return;
        }
        this.mFinished = true;
        // 32 is the accessibility window-state-changed event, and it is sent before the callback
        // hears of the destruction.
        this.mContextView.sendAccessibilityEvent(32);
        this.mCallback.onDestroyActionMode((ActionModeBase)this);
    }
    
    @Override
    public final View getCustomView() {
        // The view is held weakly, so this returns null if no view was set, if it was cleared, or
        // if it has been garbage collected.
        final WeakReference mWeakCustomView = this.mWeakCustomView;
        if (mWeakCustomView != null) {
            return (View) mWeakCustomView.get();
        }
        return null;
    }
    
    @Override
    public final MenuBuilder getMenu() {
        return this.mMenu;
    }
    
    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is made on each call, bound to the same context view context as the menu.
        return new SupportMenuInflater(this.mContextView.getContext());
    }
    
    @Override
    public final CharSequence getSubtitle() {
        return this.mContextView.getSubtitle();
    }
    
    @Override
    public final CharSequence getTitle() {
        return this.mContextView.getTitle();
    }
    
    @Override
    public final void invalidate() {
        // The prepare callback's boolean result is not used here.
        this.mCallback.onPrepareActionMode((ActionModeBase)this, this.mMenu);
    }
    
    @Override
    public final boolean isUiFocusable() {
        // Focusability comes from the context view's title-optional state, not from the flag kept
        // in the base class.
        return this.mContextView.isTitleOptional();
    }
    
    @Override
    public final void setCustomView(final View view) {
        this.mContextView.setCustomView(view);
        WeakReference<View> mWeakCustomView;
        // A null view stores no reference, which getCustomView then reports as null.
        if (view != null) {
            mWeakCustomView = new WeakReference<View>(view);
        }
        else {
            mWeakCustomView = null;
        }
        this.mWeakCustomView = mWeakCustomView;
    }
    
    @Override
    public final void setSubtitle(final CharSequence charSequence) {
        this.mContextView.setSubtitle(charSequence);
    }
    
    @Override
    public final void setSubtitleResource(final int n) {
        // The resource id is resolved through the constructor's Context, and the text then goes
        // through setSubtitle to the view.
        this.setSubtitle(this.mContext.getString(n));
    }
    
    @Override
    public final void setTitle(final CharSequence charSequence) {
        this.mContextView.setTitle(charSequence);
    }
    
    @Override
    public final void setTitleOptional(final boolean titleOptional) {
        // The base class keeps its own copy, so isTitleOptional stays in step with the view.
        super.setTitleOptional(titleOptional);
        this.mContextView.setTitleOptional(titleOptional);
    }
    
    @Override
    public final void setTitleResource(final int n) {
        // Resolved through the constructor's Context like setSubtitleResource, then handed to
        // setTitle.
        this.setTitle(this.mContext.getString(n));
    }
    
    @Override
    public final boolean onMenuItemSelected(final MenuBuilder menuBuilder, final MenuItem menuItem) {
        return this.mCallback.onActionItemClicked((ActionModeBase)this, menuItem);
    }
    
    /**
     * Re-runs prepare first so the menu is current before the context view's showOverflowMenu.
     */
    @Override
    public final void onMenuModeChange(final MenuBuilder menuBuilder) {
        this.invalidate();
        this.mContextView.showOverflowMenu();
    }
}
