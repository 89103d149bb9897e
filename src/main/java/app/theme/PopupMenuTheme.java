/*
 * Theme values for popup menus, built from fixed colors. The accent color can be replaced through
 * setColor, and the divider color depends on mNightMode. Instances are equal when their classes
 * match and their theme ids are the same, whatever their color or night flag.
 */
package app.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ActivityTracker;

public final class PopupMenuTheme extends ThemeOrCallback {
    private int mColor;
    protected boolean mNightMode;
    protected int mThemeId;
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (PopupMenuTheme.class != o.getClass()) {
            return false;
        }
        // Only mThemeId is compared, so ThemeManager's lightTheme (1) and darkTheme (-1) differ,
        // while two themes with id 1 but different colors are equal.
        if (this.mThemeId != ((PopupMenuTheme)o).mThemeId) {
            return false;
        }
        return true;
    }
    
    /**
     * Leaves mThemeId and mColor at 0 and mNightMode false.
     */
    public PopupMenuTheme() {
    }
    
    /**
     * mNightMode starts false, so getDividerColor, isLight and isLightBars take their day branch
     * until it is changed.
     */
    public PopupMenuTheme(final int mThemeId) {
        this.mThemeId = mThemeId;
        this.mNightMode = false;
        this.mColor = -12080129;
    }
    
    /**
     * ThemeManager copies the current theme's accent color into darkTheme through this method.
     */
    public final void setColor(final int mColor) {
        this.mColor = mColor;
    }
    
    @Override
    public final ColorDrawable getWindowBackground() {
        // A new drawable is made on every call, here and in getDialogBackground and
        // getBarBackground.
        return new ColorDrawable(-13750726);
    }
    
    @Override
    public final ColorDrawable getDialogBackground() {
        return new ColorDrawable(-13750726);
    }
    
    @Override
    public final int getPressedColor() {
        return 228104344;
    }
    
    @Override
    public final int getDividerColor() {
        if (this.mNightMode) {
            return 855638016;
        }
        return 872415231;
    }
    
    @Override
    public final Drawable getPopupMenuBackground() {
        // Looks up the drawable through the tracked application's resources on each call, so that
        // application must be available when this runs.
        return ActivityTracker.getInstance().getApplication2().getResources().getDrawable(R.drawable.popup_menu_bg);
    }
    
    @Override
    public final int getAccentColor() {
        return this.mColor;
    }
    
    @Override
    public final ColorDrawable getBarBackground() {
        return new ColorDrawable(0);
    }
    
    /**
     * isLight and isLightBars both report mNightMode.
     */
    @Override
    public final boolean isLight() {
        return this.mNightMode;
    }
    
    @Override
    public final boolean isLightBars() {
        return this.mNightMode;
    }
}
