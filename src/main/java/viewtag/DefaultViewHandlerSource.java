package viewtag;

import androidx.appcompat.view.menu.c_2;

/**
 * Used when no source was set. Its null handler leaves only the caller's handler.
 */
final class DefaultViewHandlerSource implements ViewHandlerSource {
    private final c_2 menuInfo = new PlainMenuInfo();

    public final c_2 getMenuInfo() {
        return menuInfo;
    }

    public final ViewTagHandler getTagHandler() {
        return null;
    }
}
