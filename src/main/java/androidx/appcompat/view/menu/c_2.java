package androidx.appcompat.view.menu;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The app's own class that R8 left in this library package. One object serves three roles, as its
 * subclasses show: the theme that ViewTagWalker paints views with (ThemeManager, PopupMenuTheme,
 * PlainMenuInfo), the show strategy that com.prisario.adv.AdManager.showAd hands an interstitial to
 * (ExitAdShower, DelayedExitAd, GiftAdHandler), and an int result callback (AudioDeleteListener,
 * RenameDialogListener, DeleteResultCallback). The defaults are the dark theme.
 */
public class c_2 {
    /** Screen background. */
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
        return 0x0DFFFFFF;
    }

    /** Divider colour. */
    public int i() {
        return 0x33FFFFFF;
    }

    /** Popup menu background. */
    public Drawable l() {
        return new ColorDrawable(0xFF3A3A48);
    }

    /** Fill colour of outlined boxes. */
    public int m() {
        return 0x1AFFFFFF;
    }

    /** Accent colour. */
    public int n() {
        return 0xFF47ABFF;
    }

    /** Card background. */
    public ColorDrawable o() {
        return new ColorDrawable(0);
    }

    /** Text colour of an enabled accent button. */
    public int p() {
        return 0xFFFFFFFF;
    }

    /** Whether the theme is light (dark status bar icons, dark text). */
    public boolean r() {
        return false;
    }

    /** Whether disabled text is drawn dark. */
    public boolean t() {
        return false;
    }

    /** Show strategy: whether an interstitial is wanted now. */
    public boolean s() {
        return false;
    }

    /** Result callback. */
    public void v(int result) {
    }
}
