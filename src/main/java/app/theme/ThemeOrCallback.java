package app.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import ads.InterstitialAdController;

/**
 * Base of three small roles: the colours of the current theme (dark by default), the show
 * strategy handed to the ad manager for an interstitial, and a callback for an int result.
 * Each subclass overrides the part it plays.
 */
public class ThemeOrCallback {

    /** Window background. */
    public ColorDrawable getWindowBackground() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Dialog background. */
    public Drawable getDialogBackground() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Title text colour. */
    public int getTitleTextColor() {
        return 0xFFFFFFFF;
    }

    /** Body text colour. */
    public int getBodyTextColor() {
        return 0xB3FFFFFF;
    }

    /** Pressed overlay colour. */
    public int getPressedColor() {
        return 0x1AFFFFFF;
    }

    /** Divider colour. */
    public int getDividerColor() {
        return 0x33FFFFFF;
    }

    /** Popup menu background. */
    public Drawable getPopupMenuBackground() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Fill of framed boxes. */
    public int getBoxFillColor() {
        return 0x0DFFFFFF;
    }

    /** Accent colour. */
    public int getAccentColor() {
        return 0xFF47ABFF;
    }

    /** Background of bars and lists. */
    public ColorDrawable getBarBackground() {
        return new ColorDrawable(0);
    }

    /** Text colour on accent buttons. */
    public int getButtonTextColor() {
        return 0xFFFFFFFF;
    }

    /** True for a light theme (dark icons and text). */
    public boolean isLight() {
        return false;
    }

    /** True for light bars. */
    public boolean isLightBars() {
        return isLight();
    }

    public final int getThemeColor() {
        return getAccentColor();
    }

    public final int getHighlightColor() {
        return getAccentColor();
    }

    public final int getColorMode() {
        return getAccentColor();
    }

    public final Drawable getBackgroundDrawable() {
        return getPopupMenuBackground();
    }

    public final Drawable getPopupBackground() {
        return getPopupMenuBackground();
    }

    /**
     * Whether an interstitial should be shown now.
     */
    public boolean shouldShowInterstitial() {
        return true;
    }

    /**
     * Receives the interstitial to show, or null when there is none or none was wanted.
     */
    public void onInterstitial(InterstitialAdController ad, boolean show) {
    }

    /**
     * Receives an int result.
     */
    public void onResult(int result) {
    }
}
