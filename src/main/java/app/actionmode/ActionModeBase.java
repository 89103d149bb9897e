/*
 * Abstract action mode on top of the AppCompat ActionMode that keeps a tag and a title-optional
 * flag itself and leaves menu, text and custom-view handling to subclasses. The int overloads of
 * setTitle and setSubtitle route to setTitleResource and setSubtitleResource, so a subclass
 * resolves resource ids in one place.
 */
package app.actionmode;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionModeBase extends ActionMode
{
    private Object mTag;
    /**
     * Changed only through setTitleOptional; ActionBarActionMode calls super in its override to
     * keep this value current.
     */
    private boolean mTitleOptional;
    
    public abstract void finish();
    
    public abstract View getCustomView();
    
    public abstract MenuBuilder getMenu();
    
    public abstract MenuInflater getMenuInflater();
    
    public abstract CharSequence getSubtitle();
    
    public final Object getTag() {
        return this.mTag;
    }
    
    public abstract CharSequence getTitle();
    
    public final boolean isTitleOptional() {
        return this.mTitleOptional;
    }
    
    public abstract void invalidate();
    
    public abstract boolean isUiFocusable();
    
    public abstract void setCustomView(final View p0);
    
    public abstract void setSubtitleResource(final int p0);
    
    public abstract void setSubtitle(final CharSequence p0);
    
    public final void setTag(final Object mTag) {
        this.mTag = mTag;
    }
    
    public abstract void setTitleResource(final int p0);
    
    public abstract void setTitle(final CharSequence p0);
    
    @Override
    public void setTitle(final int n) {
        this.setTitleResource(n);
    }
    
    @Override
    public void setSubtitle(final int n) {
        this.setSubtitleResource(n);
    }
    
    public void setTitleOptional(final boolean mTitleOptional) {
        this.mTitleOptional = mTitleOptional;
    }
}
