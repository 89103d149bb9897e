/*
 * Fragment base that styles its content view from the current theme object through ViewTagWalker
 * once the view exists. It registers itself with AudioListenerManager in onViewCreated and
 * unregisters in onDestroyView, so it receives listener calls only while its view is alive.
 * Refresh and data-change callbacks do nothing by default.
 */
package app.volumedialog;

import android.os.Bundle;
import android.view.View;

import app.theme.ThemeOrCallback;

import app.audio.AudioListenerManager;
import ui.base.BaseFragment;
import viewtag.ViewTagHandler;
import viewtag.ViewTagWalker;

public abstract class BusThemedFragment extends BaseFragment implements ThemeCallback, ViewTagHandler {

    @Override
    public final void bindTheme(ThemeOrCallback menuInfo) {
        ViewTagWalker.getInstance().applyToTree(contentView, menuInfo, this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataChanged2(Object obj) {

    }

    @Override
    public void onDestroyView() {
        // Pairs with the addListener call in onViewCreated so the fragment is not left registered
        // after its view is gone.
        AudioListenerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindTheme(ViewTagWalker.getInstance().getMenuInfo());
        AudioListenerManager.getInstance().addListener(this);
    }

    @Override
    public final boolean handleTag(View view, ThemeOrCallback subobj, Object tag) {
        // Reports every tag as not handled by this fragment, whatever the view or theme.
        return false;
    }
}
