package app.ringtone2;

import androidx.appcompat.widget.Toolbar;

/**
 * Lets the toolbar title wrap to two lines by attaching a one-shot fixer that runs before the next
 * draw.
 */
public final class ToolbarHelper {

    public static void fixTitle(Toolbar toolbar) {
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ToolbarTitleFixer(toolbar));
    }
}
