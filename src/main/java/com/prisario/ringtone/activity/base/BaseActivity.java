/*
 * Base class for the app's activities. It can send a launch through WelcomeActivity, applies the
 * current theme to the view tree, and connects each activity to the locale, audio-listener,
 * permission and ringtone helpers. onInterceptCreate runs first and may start the welcome screen
 * and finish this activity. Otherwise afterCreate binds the theme and registers with
 * AudioListenerManager, and onDestroy removes that registration. The attach, configuration, resume
 * and destroy steps each report to AppLocale. The DataCallback and ViewTagHandler methods are
 * empty defaults that subclasses can override.
 */
package com.prisario.ringtone.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.theme.ThemeOrCallback;

import app.ads.AdStateManager;
import app.audio.AudioListenerManager;
import app.config.PermissionUtil;
import app.log.ActivityTracker;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.ringtone2.RingtoneSetter;
import app.startup.AppInitializer;
import app.volumedialog.ThemeCallback;

import com.prisario.adv.AdManager;
import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.WelcomeActivity;

import data.DataCallback;

import locale.AppLocale;

import viewtag.ViewTagHandler;
import viewtag.ViewTagWalker;

import java.util.ArrayList;

public abstract class BaseActivity extends BActivity implements ThemeCallback, DataCallback, ViewTagHandler {

    @Override
    protected boolean onInterceptCreate(Bundle savedInstanceState) {
        AppLocale.onActivityCreated(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW or MUSIC_PLAYER launch turns on AdStateManager's force-show flag. The
            // isForceShow check means it is set only while still off, and nothing in this class
            // clears it.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) || "android.intent.action.MUSIC_PLAYER".equals(intent.getAction())) {
                AdManager.getInstance();
                if (!AdStateManager.isForceShow()) {
                    AdManager.getInstance();
                    AdStateManager.setForceShow(true);
                }
            }
        }
        // Activities opened before the app was started go through the welcome screen first
        if (!(this instanceof WelcomeActivity) && !ActivityTracker.getInstance().isExiting()) {
            // The new intent starts as ToastUtils.copyIntent of the launch intent. Only its target
            // class, one extra and its flags change here, and KEY_TARGET_CLASS_NAME carries the
            // full class name of the subclass being created.
            Intent newIntent = ToastUtils.copyIntent(getIntent());
            newIntent.setClass(this, WelcomeActivity.class);
            newIntent.putExtra("KEY_TARGET_CLASS_NAME", this.getClass().getName());
            // setFlags replaces any flags the copy carried with NEW_TASK alone.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            // Returns true after starting the welcome screen and finishing. WelcomeActivity
            // itself, and the case where ActivityTracker reports exiting, return false instead and
            // creation continues.
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected final void afterCreate() {
        // Only WelcomeActivity skips theme binding. Every activity, including the welcome screen,
        // registers as an audio listener, and onDestroy removes it with removeListener.
        if (!(this instanceof WelcomeActivity)) {
            bindTheme(ViewTagWalker.getInstance().getMenuInfo());
        }
        AudioListenerManager.getInstance().addListener(this);
    }

    @Override
    public void bindTheme(ThemeOrCallback menuInfo) {
        // Walks the tree under rootView with this as the ViewTagHandler, so a subclass's handleTag
        // override takes part. Then isLight() is passed to WindowUtils.setLightStatusBar for this
        // window.
        ViewTagWalker.getInstance().applyToTree(rootView, menuInfo, this);
        boolean light = menuInfo.isLight();
        WindowUtils.setLightStatusBar(getWindow(), light);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean handleTag(View view, ThemeOrCallback menuInfo, Object tagValue) {
        // By default every tag is declined by returning false.
        return false;
    }

    @Override
    public void onData(int code, ArrayList info) {

    }

    @Override
    public void onDataChanged2(Object object) {
    }

    @Override
    public void onDataInvalidated() {
    }

    /**
     * This method and the lifecycle overrides marked final cannot be changed by subclasses, so
     * initialization, context wrapping, permission dispatch and ringtone resumption behave the
     * same in every activity.
     */
    @Override
    public final void initialize(Application app) {
        new AppInitializer().initialize(app);
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        // The wrapper has to be applied before super.attachBaseContext, because the context handed
        // to super becomes the activity's base context.
        newBase = AppLocale.wrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // super handles the change first, and only then does AppLocale see the new configuration.
        AppLocale.onActivityConfigurationChanged(this, configuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLocale.onActivityDestroyed(this);
        AudioListenerManager.getInstance().removeListener(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After super, the results are forwarded to PermissionUtil with this activity passed
        // along.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.handlePermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        // Each return to this activity from the stopped state calls
        // RingtoneSetter.resumeSetRingtone.
        RingtoneSetter.resumeSetRingtone(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLocale.onActivityResumed(this);
    }

}
