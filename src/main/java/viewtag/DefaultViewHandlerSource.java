/*
 * Source that ViewTagWalker installs when none has been set. It returns a fixed PlainMenuInfo and
 * no tag handler, so tagged views are visited but only a caller-supplied handler can act on them.
 */
package viewtag;

import app.theme.ThemeOrCallback;

final class DefaultViewHandlerSource implements ViewHandlerSource {
    private final ThemeOrCallback menuInfo = new PlainMenuInfo();

    public final ThemeOrCallback getMenuInfo() {
        return menuInfo;
    }

    public final ViewTagHandler getTagHandler() {
        return null;
    }
}
