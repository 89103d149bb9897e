/*
 * Supplies ViewTagWalker with the fallback tag handler and the menu info that apply passes down
 * the walk.
 */
package viewtag;

import app.theme.ThemeOrCallback;

public interface ViewHandlerSource {
    ViewTagHandler getTagHandler();
    ThemeOrCallback getMenuInfo();
}
