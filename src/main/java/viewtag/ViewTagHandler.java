/*
 * Handles one tagged view. When it is passed to applyToTree and returns true, the source's handler
 * is not called for that view.
 */
package viewtag;

import android.view.View;

import app.theme.ThemeOrCallback;

public interface ViewTagHandler {
    boolean handleTag(View view, ThemeOrCallback menuInfo, Object tag);
}
