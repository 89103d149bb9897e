/*
 * Adds a caller-supplied content view and its left/right margin.
 */
package app.dialog;

import android.view.View;

public final class CustomDialogConfig extends DialogConfig {
    public View customView;

    public int sideMargin;
}
