package androidx.appcompat.view.menu;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import ads.InterstitialAdController;

/**
 * Base of three small roles: the colours of the current theme (dark by default), the show
 * strategy handed to the ad manager for an interstitial, and a callback for an int result.
 * Each subclass overrides the part it plays.
 */
public class c_2 {

    /** Window background. */
    public ColorDrawable d() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Dialog background. */
    public Drawable e() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Title text colour. */
    public int f() {
        return 0xFFFFFFFF;
    }

    /** Body text colour. */
    public int g() {
        return 0xB3FFFFFF;
    }

    /** Pressed overlay colour. */
    public int h() {
        return 0x1AFFFFFF;
    }

    /** Divider colour. */
    public int i() {
        return 0x33FFFFFF;
    }

    /** Popup menu background. */
    public Drawable l() {
        return new ColorDrawable(0xFF2E2E3A);
    }

    /** Fill of framed boxes. */
    public int m() {
        return 0x0DFFFFFF;
    }

    /** Accent colour. */
    public int n() {
        return 0xFF47ABFF;
    }

    /** Background of bars and lists. */
    public ColorDrawable o() {
        return new ColorDrawable(0);
    }

    /** Text colour on accent buttons. */
    public int p() {
        return 0xFFFFFFFF;
    }

    /** True for a light theme (dark icons and text). */
    public boolean r() {
        return false;
    }

    /** True for light bars. */
    public boolean t() {
        return r();
    }

    public final int getThemeColor() {
        return n();
    }

    public final int getHighlightColor() {
        return n();
    }

    public final int getColorMode() {
        return n();
    }

    public final Drawable getBackgroundDrawable() {
        return l();
    }

    public final Drawable getPopupBackground() {
        return l();
    }

    /**
     * Whether an interstitial should be shown now.
     */
    public boolean s() {
        return true;
    }

    /**
     * Receives the interstitial to show, or null when there is none or none was wanted.
     */
    public void A(InterstitialAdController ad, boolean show) {
    }

    /**
     * Receives an int result.
     */
    public void v(int result) {
    }
}
