/*
 * Side menu for MainActivity, with every item click routed through onClick by view id. Library and
 * directory are exclusive choices tracked by isLibrary and shown by marking one item selected and
 * the other not. The choice is kept across recreation through the saved-state bundle. Choosing
 * either closes the menu at once and posts follow-up work 200 ms later. The record, scan, hot-app,
 * rating and settings items act only when PermissionUtil.isAvailable() is true; three of them also
 * post a runnable after 200 ms.
 */
package app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.adv.AdManager;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.ringtone.activity.MainActivity;
import com.prisario.ringtone.activity.RecordActivity;
import com.prisario.ringtone.activity.ScanActivity;
import com.prisario.ringtone.activity.SettingActivity;
import com.lb.library.AndroidUtil;

import app.drawable.DrawableUtil;

import app.config.PermissionUtil;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import app.log.ViewUtils;
import app.volumedialog.BusThemedFragment;

import appwall.AppState;

public class SlidingMenuFragment extends BusThemedFragment implements View.OnClickListener {
    /**
     * Starts true, so a fresh menu shows the library item selected.
     */
    private boolean isLibrary = true;
    private View libraryItem;
    private View directoryItem;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sliding_menu_library) {
            isLibrary = true;
            // closeMenu needs the host to be a MainActivity; with any other host the cast throws
            // ClassCastException.
            updateMenuSelection(true);
            ((MainActivity) activity).closeMenu();
            // The follow-up runnable runs 200 ms after the menu has been asked to close.
            UiThreadExecutor.getInstance().postDelayed(new FragmentLaunchRunnable(this), 200L);
        } else if (id == R.id.sliding_menu_directory) {
            isLibrary = false;
            updateMenuSelection(false);
            ((MainActivity) activity).closeMenu();
            UiThreadExecutor.getInstance().postDelayed(new SettingsLaunchRunnable(this), 200L);
        } else if (id == R.id.sliding_menu_record) {
            if (PermissionUtil.isAvailable()) {
                AndroidUtil.start(activity, RecordActivity.class);
                UiThreadExecutor.getInstance().postDelayed(new MainActivityRefreshRunnable(this), 200L);
            }
        } else if (id == R.id.sliding_menu_scan_library) {
            if (PermissionUtil.isAvailable()) {
                AndroidUtil.start(activity, ScanActivity.class);
                UiThreadExecutor.getInstance().postDelayed(new MainActivityReloadRunnable(this), 200L);
            }
        } else if (id == R.id.sliding_menu_hot_app) {
            if (PermissionUtil.isAvailable()) {
                AppState.getInstance().getClass();
                GiftActivity.start(activity);
            }
        } else if (id == R.id.sliding_menu_rate_for_us) {
            if (PermissionUtil.isAvailable()) {
                Context context = this.activity;
                AdManager.getInstance().getClass();
                // Builds the store listing URL from this app's package name. The feedback toast
                // shows only when openUrl returns true.
                if (DrawableUtil.openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName())) {
                    ToastUtils.showGiftFeedbackToast(context);
                }
            }
        } else if (id == R.id.sliding_menu_settings) {
            if (PermissionUtil.isAvailable()) {
                AndroidUtil.start(activity, SettingActivity.class);
                UiThreadExecutor.getInstance().postDelayed(new ShowMainRunnable(this), 200L);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        libraryItem = view.findViewById(R.id.sliding_menu_library);
        directoryItem = view.findViewById(R.id.sliding_menu_directory);
        libraryItem.setOnClickListener(this);
        directoryItem.setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_record).setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_scan_library).setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_rate_for_us).setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_hot_app).setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_settings).setOnClickListener(this);
        // The saved flag overrides the default only on recreation. It is read before
        // updateMenuSelection, so the views match the restored choice.
        if (savedInstanceState != null) {
            isLibrary = savedInstanceState.getBoolean("isLibrary");
        }
        updateMenuSelection(isLibrary);
    }

    private void updateMenuSelection(boolean selectLibrary) {
        // Passing opposite values to the two items keeps them exclusive, with only one marked
        // selected.
        ViewUtils.setSelectedRecursive(libraryItem, selectLibrary);
        ViewUtils.setSelectedRecursive(directoryItem, !selectLibrary);
    }

    /**
     * Selects the library without a click: no menu close and no posted work.
     */
    public final void selectLibrary() {
        isLibrary = true;
        updateMenuSelection(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in bindView, or the choice resets to library after
        // recreation.
        outState.putBoolean("isLibrary", isLibrary);
    }
}
