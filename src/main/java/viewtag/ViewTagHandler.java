package viewtag;

import android.view.View;

import androidx.appcompat.view.menu.c_2;

/**
 * Returning true tells ViewTagWalker the tag was handled, so the fallback handler is skipped.
 */
public interface ViewTagHandler {
    boolean handleTag(View view, c_2 menuInfo, Object tag);
}
