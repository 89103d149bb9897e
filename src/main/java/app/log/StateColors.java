/*
 * Builds state-dependent colours and backgrounds from shared state sets; a negated attribute in a
 * set means that state must be absent.
 */
package app.log;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateColors {
    public static final int[] EMPTY_STATE = {};
    public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] ENABLED_STATE = {android.R.attr.state_enabled};
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    private static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};

    /** color normally; otherColor when pressed or disabled. */
    public static ColorStateList createColorStateList(int color, int otherColor) {
        // ColorStateList takes the first set that matches, and the empty set matches anything, so
        // it goes last as the fallback. For example, a pressed enabled view gets otherColor, and
        // an idle enabled view gets color.
        return new ColorStateList(new int[][]{DISABLED_STATE, PRESSED_STATE, EMPTY_STATE}, new int[]{otherColor, otherColor, color});
    }

    public static ColorStateList createSelectedColorList(int color, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED_STATE, EMPTY_STATE}, new int[]{selectedColor, color});
    }

    /** A clear background that shows pressedColor while pressed. */
    public static Drawable createStateDrawable(int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_STATE, new ColorDrawable(pressedColor));
        // Colour 0 is fully transparent; the empty state goes last because StateListDrawable also
        // takes the first matching entry.
        drawable.addState(EMPTY_STATE, new ColorDrawable(0));
        return drawable;
    }
}
