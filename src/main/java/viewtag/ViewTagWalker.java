/*
 * Walks a view tree depth-first and offers each non-null tag to handlers. A view tagged "ignore"
 * is skipped together with its whole subtree. A caller-supplied handler gets first chance at a
 * tag; if it is absent or returns false, the handler from the current ViewHandlerSource is tried.
 * apply starts the walk with the source's menu info and no caller handler. getMenuInfo creates a
 * DefaultViewHandlerSource the first time no source is set.
 */
package viewtag;

import android.view.View;
import android.view.ViewGroup;

import app.theme.ThemeOrCallback;

import java.util.HashSet;


public final class ViewTagWalker {
    private static volatile ViewTagWalker instance;
    private ViewHandlerSource source;

    private ViewTagWalker() {
        HashSet hashSet = new HashSet();
    }

    public static ViewTagWalker getInstance() {
        if (instance == null) {
            synchronized (ViewTagWalker.class) {
                if (instance == null) {
                    instance = new ViewTagWalker();
                }
            }
        }
        return instance;
    }

    public final void apply(View view) {
        // getMenuInfo runs before the walk, so a source always exists when apply is used.
        applyToTree(view, getMenuInfo(), null);
    }

    public final void applyToTree(View view, ThemeOrCallback menuInfo, ViewTagHandler viewTagHandler) {
        if (view == null) return;
        Object tag = view.getTag();
        // The return comes before the recursion, so children of an ignored view are never visited.
        if ("ignore".equals(tag)) return;
        if (tag != null && (viewTagHandler == null || !viewTagHandler.handleTag(view, menuInfo, tag))) {
            // source is used here without the lazy default. A direct applyToTree call that reaches
            // a tagged view needs setSource or getMenuInfo to have run first.
            ViewTagHandler tagHandler = source.getTagHandler();
            if (tagHandler != null) {
                tagHandler.handleTag(view, menuInfo, tag);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited in index order with the same menu info and caller handler.
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                applyToTree(viewGroup.getChildAt(i), menuInfo, viewTagHandler);
            }
        }
    }

    public final ThemeOrCallback getMenuInfo() {
        if (source == null) {
            source = new DefaultViewHandlerSource();
        }
        return source.getMenuInfo();
    }

    public final void setSource(ViewHandlerSource viewHandlerSource) {
        // The new source applies to later walks. Passing null makes the next getMenuInfo install
        // the default again.
        this.source = viewHandlerSource;
    }
}
