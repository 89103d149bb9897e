/*
 * Application subclass that installs ActivityTracker as soon as the base context is attached and
 * delegates initialize to AppInitializer.
 */
package com.prisario.ringtone.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.popup.BasePopupWindow;
import app.startup.AppInitializer;

import com.prisario.base.activity.BApplication;

import app.log.ActivityTracker;

import locale.AppLocale;

public class MyApplication extends BApplication {

    @Override
    public final void initialize(Application app) {
        new AppInitializer().initialize(app);
    }

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super so the application already has its base context.
        ActivityTracker.getInstance().install(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The locale is updated and open BasePopupWindow instances are dismissed before super
        // passes the change on.
        AppLocale.onApplicationConfigurationChanged(this, newConfig);
        BasePopupWindow.dismissAll();
        super.onConfigurationChanged(newConfig);
    }
}
