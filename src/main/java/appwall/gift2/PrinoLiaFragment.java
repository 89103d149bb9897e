/*
 * Shows gifts in two grids, with positions below six in the first and the rest in the second,
 * leaving out any gift already installed. GiftLoadRunnable loads gifts on a background executor,
 * and GiftUiUpdateRunnable binds them on the UI thread, skipping the bind once the view is
 * destroyed. A load starts when the views are built (unless AppState is already loading), when an
 * update ends, and when the data changes. An update start shows the spinner only if nothing is
 * bound yet.
 */
package appwall.gift2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.prinolia.DataChangeListener;
import app.prinolia.GiftLoadCallback;
import app.log.ScreenUtils;

import com.prisario.appwall.GiftEntity;

import app.thread.ThreadPools;

import appwall.AppState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrinoLiaFragment extends BaseAppWallFragment implements GiftLoadCallback, DataChangeListener {
    private View emptyView;
    /**
     * True until this fragment instance's first bind. Only that first bind may ask the data source
     * to reload.
     */
    private boolean firstLoad = true;
    private View firstContent;
    private GiftGridAdapter firstAdapter;
    private GridView firstGridView;
    private View gridContent;
    private View loadingView;
    private View secondContent;
    private GiftGridAdapter secondAdapter;
    private GridView secondGridView;

    /**
     * Static and package-visible so GiftUiUpdateRunnable can call it. It touches adapters and
     * views, so it runs on the UI thread.
     */
    static void bindGifts(PrinoLiaFragment prinoLiaFragment, List list) {
        if (prinoLiaFragment.firstLoad) {
            prinoLiaFragment.firstLoad = false;
            // An empty first result triggers one reload, and later empty results just show the
            // empty view.
            if (list.isEmpty()) {
                AppState.getInstance().getDataSource().reloadGifts();
            }
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GiftEntity giftEntity = (GiftEntity) it.next();
            // Installed gifts are skipped, so a list made only of installed gifts ends in the
            // empty state. For example, uninstalled gifts at positions 0, 5 and 6 go to the first,
            // first and second grids.
            if (!giftEntity.isInstalled()) {
                if (giftEntity.getPosition() < 6) {
                    arrayList.add(giftEntity);
                } else {
                    arrayList2.add(giftEntity);
                }
            }
        }
        prinoLiaFragment.firstAdapter.setGifts(arrayList);
        prinoLiaFragment.secondAdapter.setGifts(arrayList2);
        boolean empty = false;
        if (arrayList.isEmpty() && arrayList2.isEmpty()) {
            empty = true;
        }
        prinoLiaFragment.showState(empty ? 3 : 1);
    }

    // 1 = grid, 2 = loading, 3 = empty
    private void showState(int state) {
        this.gridContent.setVisibility(state == 1 ? 0 : 8);
        this.loadingView.setVisibility(state == 2 ? 0 : 8);
        this.emptyView.setVisibility(state == 3 ? 0 : 8);
        this.firstContent.setVisibility((state != 1 || this.firstAdapter.isEmpty()) ? 8 : 0);
        this.secondContent.setVisibility((state != 1 || this.secondAdapter.isEmpty()) ? 8 : 0);
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == 0) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading));
        }
    }

    @Override // app.prinolia.DataChangeListener
    public final void onDataChanged() {
        // Each change queues a new background load instead of reading the list here. Results are
        // bound as they reach the UI thread.
        ThreadPools.getExecutor().execute(new GiftLoadRunnable(this));
    }

    @Override // appwall.gift2.BaseAppWallFragment, androidx.fragment.app.Fragment
    public final void onDestroyView() {
        AppState.getInstance().removeLoadCallback(this);
        AppState.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override // app.prinolia.GiftLoadCallback
    public final void onUpdateEnd() {
        if (isViewDestroyed()) {
            return;
        }
        // Posts a fresh load instead of binding here. The view check is repeated on the UI thread,
        // because the view can go away while the load runs.
        ThreadPools.getExecutor().execute(new GiftLoadRunnable(this));
    }

    @Override // app.prinolia.GiftLoadCallback
    public final void onUpdateStart() {
        if (isViewDestroyed()) {
            return;
        }
        // Keeps bound gifts visible during a refresh and shows the spinner only when both grids
        // are empty.
        showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty() ? 2 : 1);
    }

    @Override // appwall.gift2.BaseAppWallFragment
    protected final int getLayoutResId() {
        return R.layout.fragment_gift_app;
    }

    @Override // appwall.gift2.BaseAppWallFragment
    protected final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        int columns;
        this.gridContent = view.findViewById(R.id.gift_grid_content);
        this.firstContent = view.findViewById(R.id.gift_grid_content_first);
        this.secondContent = view.findViewById(R.id.gift_grid_content_second);
        this.loadingView = view.findViewById(R.id.gift_loading);
        this.emptyView = view.findViewById(R.id.gift_empty_view);
        if (ScreenUtils.isLandscape(this.activity)) {
            columns = 4;
        } else {
            columns = 3;
        }
        this.firstGridView = (GridView) this.gridContent.findViewById(R.id.gift_grid_view_first);
        this.firstGridView.setNumColumns(columns);
        this.firstAdapter = new GiftGridAdapter(this.activity);
        this.firstGridView.setAdapter(this.firstAdapter);
        this.secondGridView = (GridView) this.gridContent.findViewById(R.id.gift_grid_view_second);
        this.secondGridView.setNumColumns(columns);
        this.secondAdapter = new GiftGridAdapter(this.activity);
        this.secondGridView.setAdapter(this.secondAdapter);
        // While AppState is already loading, only the spinner is shown and the onUpdateEnd
        // callback registered below starts the load. Otherwise a load starts now.
        if (AppState.getInstance().isLoading()) {
            showState(2);
        } else {
            ThreadPools.getExecutor().execute(new GiftLoadRunnable(this));
        }
        // Registered after the adapters exist, since every callback path binds into them.
        AppState.getInstance().addLoadCallback(this);
        AppState.getInstance().addListener(this);
    }
}
