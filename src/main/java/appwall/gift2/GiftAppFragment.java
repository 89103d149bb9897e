/*
 * Shows gifts from the shared data source in two grids: the first holds a band of six positions
 * starting at a stored offset, and the second holds everything after it. When there is nothing to
 * show, a loading spinner or an empty view takes their place. initViews builds both grids, picks
 * an initial state from the source's current gifts and network task, then registers with AppState
 * for load-start, load-end and data-change events. onDestroyView unregisters them. Data-change and
 * load-end events re-read the gifts through a WallSelector filter and rebind both adapters.
 */
package appwall.gift2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.prinolia.DataChangeListener;
import app.prinolia.GiftDataSource;
import app.prinolia.GiftLoadCallback;
import app.log.ScreenUtils;
import app.log.ToastUtils;

import appwall.selector.WallSelector;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;

import appwall.AppState;

import java.util.ArrayList;
import java.util.List;

public class GiftAppFragment extends BaseAppWallFragment implements GiftLoadCallback, DataChangeListener {
    private View emptyView;
    private View firstContent;
    private GridView firstGridView;
    private GiftGridAdapter firstAdapter;
    private View gridContent;
    private View loadingView;
    private View secondContent;
    private GiftGridAdapter secondAdapter;
    private GridView secondGridView;

    private void bindGifts(List<GiftEntity> list) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Offset read from stored settings, and positions below it are dropped. With an offset of
        // 2, positions 2 to 7 go to the first grid, 8 and above go to the second, and 0 and 1 go
        // to neither.
        int type = PermissionUtil.getInt("wall");
        for (GiftEntity giftEntity : list) {
            if (giftEntity.getPosition() >= type + 6) {
                arrayList2.add(giftEntity);
            } else if (giftEntity.getPosition() >= type) {
                arrayList.add(giftEntity);
            }
        }
        this.firstAdapter.setGifts(arrayList);
        this.secondAdapter.setGifts(arrayList2);
        // The empty state follows the kept gifts, so if every gift is dropped the empty view
        // shows.
        showState(arrayList.isEmpty() && arrayList2.isEmpty() ? 3 : 1);
    }

    // 1 = grid, 2 = loading, 3 = empty
    private void showState(int state) {
        this.gridContent.setVisibility(state == 1 ? 0 : 8);
        this.loadingView.setVisibility(state == 2 ? 0 : 8);
        this.emptyView.setVisibility(state == 3 ? 0 : 8);
        // Each section is hidden when its adapter has no gifts, even in grid state, so a single
        // populated grid shows on its own.
        this.firstContent.setVisibility((state != 1 || this.firstAdapter.isEmpty()) ? 8 : 0);
        this.secondContent.setVisibility((state != 1 || this.secondAdapter.isEmpty()) ? 8 : 0);
        // The animation is cleared on every call and restarted only while the spinner is visible,
        // so it stops when the fragment leaves the loading state.
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == 0) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading));
        }
    }

    @Override // app.prinolia.DataChangeListener
    public final void onDataChanged() {
        // Rebinds from a fresh filtered read. The listener is removed in onDestroyView, before the
        // views go away.
        bindGifts((List) AppState.getInstance().getDataSource().filterGifts(new WallSelector()));
    }

    @Override // appwall.gift2.BaseAppWallFragment, androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Unregistered before the base marks the view destroyed, so AppState stops calling back
        // into views that are being torn down.
        AppState.getInstance().removeLoadCallback(this);
        AppState.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override // app.prinolia.GiftLoadCallback
    public final void onUpdateEnd() {
        // Callbacks can arrive after the view is gone, and this check keeps them from touching
        // stale views.
        if (isViewDestroyed()) {
            return;
        }
        List<GiftEntity> filterGifts = (List) AppState.getInstance().getDataSource().filterGifts(new WallSelector());
        bindGifts(filterGifts);
        // An empty result after a finished update is reported as a failed load with a toast, on
        // top of the empty view that bindGifts already shows.
        if (filterGifts.isEmpty()) {
            ToastUtils.showShortToast(this.activity, R.string.gift_load_failed);
        }
    }

    @Override // app.prinolia.GiftLoadCallback
    public final void onUpdateStart() {
        if (isViewDestroyed()) {
            return;
        }
        // Shows the spinner only when nothing is on screen yet, so existing gifts stay visible
        // during a refresh.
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
        this.loadingView = view.findViewById(R.id.gift_loading);
        this.emptyView = view.findViewById(R.id.gift_empty_view);
        this.firstContent = view.findViewById(R.id.gift_grid_content_first);
        this.secondContent = view.findViewById(R.id.gift_grid_content_second);
        // Four columns in landscape and three otherwise, and both grids use the same count.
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
        GiftDataSource dataSource = AppState.getInstance().getDataSource();
        List filterGifts = (List) dataSource.filterGifts(new WallSelector());
        // The loading state is used only when a network task is running and no gifts are available
        // yet. Otherwise whatever is available is bound at once, and an empty list leads to the
        // empty view.
        if (dataSource.isNetTaskRunning() && filterGifts.isEmpty()) {
            showState(2);
        } else {
            bindGifts(filterGifts);
        }
        // Registered after the adapters exist and the initial state is set, since each event binds
        // into those adapters.
        AppState.getInstance().addLoadCallback(this);
        AppState.getInstance().addListener(this);
    }
}
