/*
 * Static helpers for views and text fields. The recursive ones walk a view tree depth first, and
 * the observer ones run a task once, on the next layout pass or before the next frame.
 */
package app.log;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

public final class ViewUtils {

    /**
     * ORs each extra flag into flags; for example, combineFlags(1, {2, 4}) gives 7, and an empty
     * array leaves flags as they are.
     */
    public static int combineFlags(int flags, int[] extra) {
        for (int flag : extra) {
            flags |= flag;
        }
        return flags;
    }

    /** The text without surrounding blanks, or without any blanks when removeAllSpaces. */
    public static String getTrimmedText(EditText editText, boolean removeAllSpaces) {
        String text = editText.getText().toString();
        // \s matches every whitespace character, so " a b " becomes "ab", while trim only drops
        // the ends and gives "a b".
        return removeAllSpaces ? text.replaceAll("\\s", "") : text.trim();
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        // This replaces every filter already set on the field, not only an earlier length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void setHidden(View view, boolean hidden) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public static void setSelectedRecursive(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedRecursive(group.getChildAt(i), selected);
            }
        }
    }

    /** Views the filter accepts, and their children, keep their state. */
    public static void setEnabledRecursive(View view, boolean enabled, ViewFilter filter) {
        // Returning before setEnabled leaves an accepted view's whole subtree untouched.
        if (filter != null && filter.accept(view)) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled, filter);
            }
        }
    }

    public static void runAfterGlobalLayout(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the task runs once even though global
                // layout fires on every layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    public static void runBeforeDraw(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                // Returning true lets this frame draw; false would cancel it.
                return true;
            }
        });
    }
}
