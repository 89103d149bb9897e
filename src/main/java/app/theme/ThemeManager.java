/*
 * Singleton that supplies the current popup menu theme and a ThemeTagHandler. On its first call,
 * getMenuInfo loads the theme and night flag from ThemeCache and copies the theme's accent color
 * into darkTheme. After that it returns darkTheme in night mode and the cached theme otherwise.
 * initTheme only triggers that first load.
 */
package app.theme;

import viewtag.ViewHandlerSource;
import viewtag.ViewTagHandler;

public final class ThemeManager implements ViewHandlerSource {
    public static final PopupMenuTheme darkTheme;
    public static final PopupMenuTheme lightTheme;
    private static ThemeManager sInstance;
    private final ThemeTagHandler mCache;
    private ThemeOrCallback mCurrentTheme;
    private boolean mNightMode;
    
    static {
        lightTheme = new PopupMenuTheme(1);
        darkTheme = new PopupMenuTheme(-1);
        ThemeManager.sInstance = null;
    }
    
    private ThemeManager() {
        this.mCache = new ThemeTagHandler();
    }
    
    public static ThemeManager getInstance() {
        if (ThemeManager.sInstance == null) {
            // The second null check inside the lock stops two threads from each creating an
            // instance.
            synchronized (ThemeManager.class) {
                if (ThemeManager.sInstance == null) {
                    ThemeManager.sInstance = new ThemeManager();
                }
            }
        }
        return ThemeManager.sInstance;
    }
    
    @Override
    public final ViewTagHandler getTagHandler() {
        return this.mCache;
    }
    
    @Override
    public final ThemeOrCallback getMenuInfo() {
        // Loading happens once, so a night-mode value stored later is not picked up by this
        // instance.
        if (this.mCurrentTheme == null) {
            this.mCurrentTheme = ThemeCache.getInstance().getTheme();
            this.mNightMode = ThemeCache.getInstance().isNightMode();
            ThemeManager.darkTheme.setColor(this.mCurrentTheme.getAccentColor());
        }
        if (this.mNightMode) {
            return ThemeManager.darkTheme;
        }
        return this.mCurrentTheme;
    }
    
    public final void initTheme() {
        this.getMenuInfo();
    }
}
