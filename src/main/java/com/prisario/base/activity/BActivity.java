/*
 * Base screen that runs creation through a fixed set of overridable hooks and loads data in the
 * background. onCreate first makes sure process-wide setup has run, then gives the subclass two
 * chances to stop before any layout exists, and only then builds the view. onResume reports the
 * first showing once per instance. refreshData ties loadData, run on a new thread, to onDataLoaded
 * back on the UI thread.
 */
package com.prisario.base.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Template for every screen: onInterceptCreate, checkArguments, getLayoutId, initView, afterCreate;
 * refreshData runs loadData off the UI thread and hands its result to onDataLoaded.
 */
public abstract class BActivity extends AppCompatActivity implements app.log.AppInitializer {
    protected View rootView;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, with this screen as the initializer, so setup also happens
        // when the process's Application is not a BApplication; BApplication.initialize skips it
        // once the same Application is recorded.
        BApplication.initialize(this, getApplication());
        super.onCreate(savedInstanceState);
        // Returning here leaves rootView null and skips initView and afterCreate.
        if (onInterceptCreate(savedInstanceState)) {
            return;
        }
        if (checkArguments(savedInstanceState)) {
            finish();
            return;
        }
        // Inflated without a parent; setContentView then sizes it to fill the window.
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        initView(rootView, savedInstanceState);
        afterCreate();
    }

    /** True when this instance has already finished itself. */
    protected boolean onInterceptCreate(Bundle savedInstanceState) {
        return false;
    }

    /** True when the arguments are unusable; the screen then finishes. */
    protected boolean checkArguments(Bundle savedInstanceState) {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected void afterCreate() {
    }

    @Override
    public void initialize(Application application) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shown belongs to this instance, so a recreated screen calls onFirstShow again.
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    public void onFirstShow() {
    }

    public void onPermissionResult(int requestCode, ArrayList permissions) {
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void showFragment(Fragment fragment) {
    }

    protected final void refreshData() {
        // A new thread per call, so overlapping refreshes may deliver their results in any order.
        new Thread(() -> {
            Object result = loadData(null);
            runOnUiThread(() -> {
                // A result that arrives after the screen started finishing is dropped.
                if (!isActivityDestroyed()) {
                    onDataLoaded(null, result);
                }
            });
        }).start();
    }

    protected Object loadData(Object requirement) {
        return null;
    }

    protected void onDataLoaded(Object requirement, Object result) {
    }
}
