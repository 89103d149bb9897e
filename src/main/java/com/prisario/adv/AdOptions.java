package com.prisario.adv;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import ads.ActivityChecker;

/**
 * How the ads are set up: where the app-open ad may show, and per ad type (see AdmobIdGroup)
 * whether it is enabled, whether it may show after a reload, and how often per session.
 */
public final class AdOptions {
    private ActivityChecker activityFilter;
    private ActivityChecker listener;
    private final SparseBooleanArray classifyEnable = new SparseBooleanArray();
    private final SparseBooleanArray classifyFirstEnable = new SparseBooleanArray();
    private final SparseIntArray classifyMaxCount = new SparseIntArray();

    /** Every type enabled, without limits. */
    public void useDefaults() {
        classifyEnable.clear();
        classifyFirstEnable.clear();
        classifyMaxCount.clear();
    }

    /** Where the app-open ad may show. */
    public void setActivityFilter(ActivityChecker activityFilter) {
        this.activityFilter = activityFilter;
    }

    /** The activities the app's own ads are counted for. */
    public void setListener(ActivityChecker listener) {
        this.listener = listener;
    }

    public ActivityChecker getAppOpenAdCallBack() { return activityFilter; }
    public ActivityChecker getGiftRestartDialogCallBack() { return listener; }
    public SparseBooleanArray getClassifyEnable() { return classifyEnable; }
    public SparseBooleanArray getClassifyFirstEnable() { return classifyFirstEnable; }
    public SparseIntArray getClassifyMaxCount() { return classifyMaxCount; }
}
