/*
 * Main screen: a left drawer holding SlidingMenuFragment, and a content container whose fragment
 * showFragment() swaps. initView sizes the drawer, restores its open state and adds both fragments
 * on first creation. It then runs the launch update check and, on Android 13 and later, checks the
 * notification permission. Ad consent setup is guarded by needsInit so it runs at most once. It
 * can start from initView, onFirstShow or onPermissionResult. Back closes the drawer first, then
 * defers to a folder fragment, then pops the back stack, and only then shows the exit
 * interstitial.
 */
package com.prisario.ringtone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.activity.FolderFragment;
import app.activity.LibraryFragment;
import app.activity.SlidingMenuFragment;
import app.config.PermissionUtil;
import app.log.ScreenUtils;
import app.log.WindowUtils;
import app.permission.PermissionRequest;
import app.ringtone.util.AdManager;
import app.volumedialog.BusThemedFragment;
import appupdate.AppUpdateController;

import com.prisario.ringtone.activity.base.BaseActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    /**
     * Stays null below Android 13 and is read only inside initView's Android 13 branch.
     */
    private static String[] requiredPermissions = null;
    /**
     * Cleared when AdManager.setupConsent runs. Also cleared when the activity is recreated from
     * saved state, so consent is not set up again on recreation.
     */
    private boolean needsInit = true;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Gravity 3 is the left edge. The drawer's open state is saved under "show_menu" and read
        // back in initView.
        outState.putBoolean("show_menu", drawerLayout.isDrawerOpen(3));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View fragmentContainer, Bundle savedInstanceState) {
        final float widthPercent;
        final View menuContainer = findViewById(R.id.main_menu);
        // The drawer takes 80% of the screen width in portrait and 40% otherwise. A 1080 px wide
        // portrait screen gives an 864 px drawer.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthPercent = 0.8f;
        } else {
            widthPercent = 0.4f;
        }
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams((int) (ScreenUtils.getDisplayMetrics(this).widthPixels * widthPercent), DrawerLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = 3;
        menuContainer.setLayoutParams(layoutParams);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        drawerLayout.setDrawerElevation(WindowUtils.dpToPx(this, 4.0f));
        // Lock mode 0 unlocks swiping for both the left (3) and right (5) edges.
        drawerLayout.setDrawerLockMode(0, 3);
        drawerLayout.setDrawerLockMode(0, 5);
        if (savedInstanceState != null && savedInstanceState.getBoolean("show_menu")) {
            // Reopens without animation so a restored drawer appears already open.
            drawerLayout.openDrawer(3, false);
        }
        if (savedInstanceState == null) {
            // Both fragments are added in one transaction on first creation. After recreation the
            // fragment manager restores them instead.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_menu, new SlidingMenuFragment(), SlidingMenuFragment.class.getSimpleName());
            transaction.replace(R.id.main_fragment_container, new LibraryFragment(), LibraryFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        } else {
            needsInit = false;
        }
        AppUpdateController.getInstance().checkOnLaunch(this, savedInstanceState);
        findViewById(R.id.main_menu).setOnTouchListener(new MenuTouchListener());
        // On Android 13 and later, consent is set up here only if notifications are already
        // permitted. Otherwise a request with code 12508 is made and consent waits for
        // onPermissionResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] strArr = requiredPermissions;
            if (PermissionUtil.hasPermissions(this, strArr)) {
                if (needsInit) {
                    AdManager.setupConsent(this);
                    needsInit = false;
                    return;
                }
                return;
            }
            PermissionUtil.requestPermissions(new PermissionRequest(this, strArr, 12508).build());
        } else if (needsInit) {
            AdManager.setupConsent(this);
            needsInit = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TAG", "onNewIntent: ");
        super.onNewIntent(intent);
        // Only acts when the current content is not already the library. The menu selection is
        // synced before the swap.
        if (intent.getBooleanExtra("go_home", false) && !(getCurrentFragment() instanceof LibraryFragment)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_menu);
            if (fragment instanceof SlidingMenuFragment) {
                ((SlidingMenuFragment) fragment).selectLibrary();
            }
            showFragment(new LibraryFragment());
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        BusThemedFragment currentFragment = getCurrentFragment();
        // Compares simple class names, so asking for the fragment class already shown does
        // nothing, even with a new instance.
        if (currentFragment != null && currentFragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
        beginTransaction.commitAllowingStateLoss();
    }

    public void toggleMenu() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(GravityCompat.START, true);
        }
    }

    public void closeMenu() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Returns null when the container holds a fragment that is not a BusThemedFragment, because
     * the cast failure is caught.
     */
    public BusThemedFragment getCurrentFragment() {
        try {
            return (BusThemedFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // A folder fragment that cannot navigate up consumes the press.
            if (getCurrentFragment() instanceof FolderFragment && !((FolderFragment) getCurrentFragment()).canNavigateUp()) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                // With an empty back stack, the activity passes a ReleaseTask to
                // AdManager.showExitInterstitial rather than finishing directly.
                AdManager.showExitInterstitial(this, new ReleaseTask());
            }
        }
    }

    @Override
    public void onFirstShow() {
        if (needsInit) {
            AdManager.setupConsent(this);
            needsInit = false;
        }
    }

    /**
     * Runs consent setup whether or not the permission was granted, since the result is not
     * inspected.
     */
    @Override
    public void onPermissionResult(int requestCode, ArrayList permissions) {
        if (needsInit) {
            AdManager.setupConsent(this);
            needsInit = false;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            boolean z = false;
            try {
                // Loads the target class by name, and any loading failure leaves the flag false.
                // Intents with no explicit component skip the check entirely.
                if (BaseActivity.class.isAssignableFrom(Class.forName(className))) {
                    z = true;
                }
            } catch (Exception e) {
            }
            if (z) {
                AdManager.setAdPending();
            }
        }
    }
}
