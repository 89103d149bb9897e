package viewtag;

import androidx.appcompat.view.menu.c_2;

/**
 * Gives ViewTagWalker its fallback tag handler and the menu info passed to handlers.
 */
public interface ViewHandlerSource {
    ViewTagHandler getTagHandler();
    c_2 getMenuInfo();
}
