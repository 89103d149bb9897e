/*
 * Runs in-app update checks through three entry points that share one AppUpdateHelper.
 * checkForUpdate is the manual check: it shows a loading dialog and lets UpdateChecker report the
 * result. checkOnLaunch is an automatic, throttled check whose result goes through
 * OwnerUpdateCallback to handleUpdateInfo. checkUpdateWithCallback is the settings check:
 * SettingsUpdateCallback turns its result into a flag for a listener. Each path that stores an
 * activity first registers with ActivityTracker, so onStateChanged can drop that reference when
 * the activity's lifecycle event type 6 arrives. Launch prompts are limited by counters kept in a
 * preference store.
 */
package appupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.PreferenceHelper;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.util.HashMap;

import app.dialog.BaseDialog;
import app.dialog.CustomDialogConfig;
import app.dialog.CustomViewDialog;
import app.drawable.DrawableUtil;
import app.loading.LoadingDialog;
import app.loading.LoadingDialogConfig;
import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.AudioStateListener;
import app.log.LifecycleInfo;
import app.log.StateColors;
import app.log.ToastUtils;
import app.log.WindowUtils;

public final class AppUpdateController implements AudioStateListener {
    @SuppressLint("StaticFieldLeak")
    private static AppUpdateController instance;
    /**
     * Persistent state shared by checkOnLaunch and handleUpdateInfo: the open count, the dialog
     * count, the last version name, the last 60-day multiple and the hide-reminder flag.
     */
    private final PreferenceHelper prefs = new PreferenceHelper("prisario_app_update");
    /**
     * Package-visible so that UpdateChecker and UpdateInstallClickListener can reach the same
     * update manager.
     */
    final AppUpdateHelper installListener = new AppUpdateHelper();
    /**
     * newsChecked is set by checkUpdateWithCallback and updateChecked by checkOnLaunch. Both are
     * read only for the diagnostic toasts in checkForUpdate.
     */
    private boolean newsChecked = false;
    private boolean updateChecked = false;
    /**
     * Activity used for the launch-time prompt. handleUpdateInfo does nothing while it is null.
     */
    private Activity activity;
    /**
     * Activity of the manual check. UpdateChecker shows results only while this is non-null.
     */
    Activity currentActivity;
    /**
     * elapsedRealtime start stamp of the latest manual check, or 0 after a timeout or a dismissal.
     * A checker whose own start time no longer matches this value treats its result as stale.
     */
    long lastCheckTime;
    /**
     * Listener for the settings check, read by SettingsUpdateCallback when the result arrives. It
     * is cleared together with currentActivity in onStateChanged.
     */
    UpdateStatusListener callback;
    private Activity pendingActivity;

    private AppUpdateController() {
    }

    public static AppUpdateController getInstance() {
        if (instance == null) {
            synchronized (AppUpdateController.class) {
                if (instance == null) {
                    instance = new AppUpdateController();
                }
            }
        }
        return instance;
    }

    public final void onStateChanged(LifecycleInfo lifecycleInfo) {
        // Only event type 6 is handled. Each stored activity is compared by identity with the
        // event's context, and every one that matches is released.
        if (lifecycleInfo.getEventType() == 6) {
            if (lifecycleInfo.getContext() == this.activity) {
                this.activity = null;
            }
            if (lifecycleInfo.getContext() == this.currentActivity) {
                // Dialogs are dismissed before the reference is dropped, because UpdateChecker can
                // no longer reach this activity afterwards.
                BaseDialog.dismissInActivity(this.currentActivity);
                this.currentActivity = null;
                this.callback = null;
            }
            if (lifecycleInfo.getContext() == this.pendingActivity) {
                this.pendingActivity = null;
            }
        }
    }

    public final void checkForUpdate(Activity activity) {
        // When AppLog.inCompany is set, a toast warns if checkOnLaunch has not run yet, or
        // otherwise if checkUpdateWithCallback has not run.
        if (AppLog.inCompany) {
            if (!this.updateChecked) {
                ToastUtils.showToast(activity, 0, "首页没有调用检查更新");
            } else if (!this.newsChecked) {
                ToastUtils.showToast(activity, 0, "设置界面没有调用News检测");
            }
        }
        // Registered so onStateChanged can release currentActivity.
        ActivityTracker.getInstance().addListener(this);
        this.currentActivity = activity;
        // The constructor stamps lastCheckTime and posts a 5-second timeout. This makes any
        // earlier manual check stale before the new request is sent.
        UpdateChecker updateChecker = new UpdateChecker(this);
        this.installListener.checkUpdate(updateChecker);
        LoadingDialogConfig config = LoadingDialogConfig.create(activity);
        config.message = activity.getString(R.string.check_for_update);
        config.cancelable = true;
        // Dismissing the loading dialog, for example by the cancel allowed above, zeroes
        // lastCheckTime. Any result arriving after that is ignored.
        config.onDismissListener = new UpdateDialogDismissListener(updateChecker);
        LoadingDialog.show(activity, config);
    }

    public final void checkOnLaunch(Activity activity, Bundle bundle) {
        this.updateChecked = true;
        // The launch check runs only when bundle is null and the user has not hidden the reminder.
        if (bundle == null && !isUpdateReminderHidden()) {
            PreferenceHelper store = this.prefs;
            int openCount = store.getInt(1, "KEY_OPEN_COUNT");
            // The open count is 0 after handleUpdateInfo shows a prompt. The next qualifying
            // launch then raises it to 1 and skips the check, so a check never runs on the launch
            // straight after a prompt.
            if (openCount < 1) {
                store.putInt(openCount + 1, "KEY_OPEN_COUNT");
                return;
            }
            VersionInfo versionInfo = VersionInfo.fromContext(activity);
            long currentTimeMillis = System.currentTimeMillis();
            // 5184000000L 为 60 天
            if (versionInfo.isValid() && currentTimeMillis - versionInfo.getLastUpdateTime() > 5184000000L) {
                SharedPreferences preferences = store.getSharedPreferences();
                String lastVersion = preferences != null ? preferences.getString("KEY_LAST_VERSION", "") : "";
                // Counts whole 60-day periods by integer division. For example, an update 130 days
                // ago gives 11232000000 / 5184000000 = 2.
                int twoMonthMultiple = (int) ((currentTimeMillis - versionInfo.getLastUpdateTime()) / 5184000000L);
                // A new version name stores that version and the current multiple. A multiple that
                // differs from the stored one is also written back. Both writes pass
                // KEY_DIALOG_COUNT to update.
                if (!versionInfo.getVersionName().equals(lastVersion)) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("KEY_LAST_VERSION", versionInfo.getVersionName());
                    hashMap.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
                    store.update(hashMap, "KEY_DIALOG_COUNT");
                }
                if (store.getInt(twoMonthMultiple, "KEY_LAST_TWO_MONTH_MULTIPLE") != twoMonthMultiple) {
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
                    store.update(hashMap2, "KEY_DIALOG_COUNT");
                }
                // The check runs only while fewer than 2 prompts have been counted.
                // handleUpdateInfo adds 1 for each prompt it shows.
                if (store.getInt(0, "KEY_DIALOG_COUNT") < 2) {
                    ActivityTracker.getInstance().addListener(this);
                    this.activity = activity;
                    OwnerUpdateCallback ownerUpdateCallback = new OwnerUpdateCallback(this);
                    this.installListener.checkUpdate(ownerUpdateCallback);
                }
            }
        }
    }

    public final void checkUpdateWithCallback(Activity activity, UpdateStatusListener listener) {
        // The result is delivered to SettingsUpdateCallback, which reads callback at that time. A
        // listener replaced before the result arrives gets the result instead of the old one.
        this.newsChecked = true;
        ActivityTracker.getInstance().addListener(this);
        this.pendingActivity = activity;
        this.callback = listener;
        SettingsUpdateCallback settingsUpdateCallback = new SettingsUpdateCallback(this);
        this.installListener.checkUpdate(settingsUpdateCallback);
    }

    public final boolean isUpdateReminderHidden() {
        // When true, checkOnLaunch skips the launch check and handleUpdateInfo shows nothing. The
        // manual check in UpdateChecker does not read this flag.
        return this.prefs.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
    }

    public final void setUpdateReminderHidden(boolean hidden) {
        this.prefs.putBoolean("KEY_HIDE_UPDATE_REMINDER", hidden);
    }

    /**
     * Called by OwnerUpdateCallback with the launch-check result. It does nothing when activity or
     * the info is null, when the install status is 4 or 2, or when availability is 1.
     */
    static void handleUpdateInfo(
            AppUpdateController appUpdateController, AppUpdateInfo appUpdateInfo) {
        if (appUpdateController.activity != null && appUpdateInfo != null
                && appUpdateInfo.installStatus() != 4 && appUpdateInfo.installStatus() != 2
                && appUpdateInfo.updateAvailability() != 1) {
            // Type 0 is preferred over type 1. If neither is allowed, updateType stays -1 and
            // nothing is shown.
            int updateType = -1;
            if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                updateType = 0;
            } else if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                updateType = 1;
            }
            if (updateType != -1 && !appUpdateController.isUpdateReminderHidden()) {
                boolean shown;
                // For any status other than 11 the update flow is started with request code 1059.
                // If it throws or returns false, shown stays false and the counters are left
                // unchanged.
                if (appUpdateInfo.installStatus() != 11) {
                    Activity activity2 = appUpdateController.activity;
                    AppUpdateHelper appUpdateHelper = appUpdateController.installListener;
                    boolean started = false;
                    try {
                        started = appUpdateHelper.getUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity2, 1059);
                    } catch (Exception e) {
                    }
                    shown = started;
                } else {
                    // Status 11 shows the install-tip dialog instead, and that always counts as a
                    // shown prompt.
                    Activity activity = appUpdateController.activity;
                    CustomDialogConfig customDialogConfig = new CustomDialogConfig();
                    customDialogConfig.width = -10;
                    customDialogConfig.height = -2;
                    customDialogConfig.background = new ColorDrawable(-1);
                    customDialogConfig.cancelable = true;
                    WindowUtils.spToPx(activity, 20.0f);
                    WindowUtils.spToPx(activity, 16.0f);
                    WindowUtils.spToPx(activity, 18.0f);
                    customDialogConfig.canceledOnTouchOutside = true;
                    customDialogConfig.sideMargin = WindowUtils.dpToPx(activity, 12.0f);
                    customDialogConfig.dimAmount = 0.3f;
                    StateColors.createStateDrawable(436207616);
                    StateColors.createStateDrawable(436207616);
                    customDialogConfig.customView = activity.getLayoutInflater()
                            .inflate(R.layout.update_dialog_install_tip, null);
                    // The inflated layout sits in the dialog with no side margin and no padding.
                    customDialogConfig.sideMargin = 0;
                    customDialogConfig.paddingLeft = 0;
                    customDialogConfig.paddingTop = 0;
                    customDialogConfig.paddingRight = 0;
                    customDialogConfig.paddingBottom = 0;
                    View view = customDialogConfig.customView;
                    TextView textView = (TextView) view.findViewById(R.id.update_install_title);
                    TextView textView2 = (TextView) customDialogConfig.customView
                            .findViewById(R.id.update_install_message);
                    TextView textView3 = (TextView) customDialogConfig.customView
                            .findViewById(R.id.update_install_confirm);
                    TextView textView4 = (TextView) customDialogConfig.customView
                            .findViewById(R.id.update_install_cancel);
                    // Dark styling applies only on SDK 24 or later when uiMode has bit 32 set.
                    boolean darkMode = Build.VERSION.SDK_INT >= 24
                            && (activity.getResources().getConfiguration().uiMode
                            & 32) == 32;
                    // The same 2 dp value is passed to the background drawable and to both button
                    // ripples.
                    float dpToPx = WindowUtils.dpToPx(activity, 2.0f);
                    if (darkMode) {
                        customDialogConfig.background = DrawableUtil.createRoundDrawable(dpToPx, -14671580);
                        textView.setTextColor(-1);
                        textView2.setTextColor(-1275068417);
                        textView4.setBackground(DrawableUtil.createRippleDrawable(0, dpToPx, 654311423));
                    } else {
                        customDialogConfig.background = DrawableUtil.createRoundDrawable(dpToPx, -1);
                        textView.setTextColor(-570425344);
                        textView2.setTextColor(-1979711488);
                        textView4.setBackground(DrawableUtil.createRippleDrawable(0, dpToPx, 637534208));
                    }
                    textView3.setTextColor(-1);
                    textView3.setBackground(DrawableUtil.createRippleDrawable(-16611745, dpToPx, 654311423));
                    textView4.setTextColor(-16611745);
                    // Cancel only dismisses the dialogs. Confirm dismisses them and then asks the
                    // update manager to complete the update.
                    textView4.setOnClickListener(new UpdateCancelListener());
                    textView3.setOnClickListener(new UpdateInstallClickListener(appUpdateController));
                    CustomViewDialog.showCustom(activity, customDialogConfig);
                    shown = true;
                }
                // A shown prompt adds 1 to the dialog count and resets the open count to 0. This
                // feeds both throttles in checkOnLaunch.
                if (shown) {
                    HashMap hashMap = new HashMap();
                    PreferenceHelper store = appUpdateController.prefs;
                    hashMap.put("KEY_DIALOG_COUNT", store.getInt(0, "KEY_DIALOG_COUNT") + 1);
                    hashMap.put("KEY_OPEN_COUNT", 0);
                    store.update(hashMap);
                }
            }
        }
    }
}
