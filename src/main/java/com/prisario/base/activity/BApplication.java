package com.prisario.base.activity;

import android.app.Application;

import app.log.ActivityTracker;
import app.log.AppInitializer;

/**
 * Runs initialize once per process, here or, if the process has another Application, from the
 * first screen.
 */
public class BApplication extends Application implements AppInitializer {
    private static Application initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this, this);
    }

    static void initialize(AppInitializer initializer, Application application) {
        if (initialized != application) {
            initialized = application;
            ActivityTracker.getInstance().install(application);
            initializer.initialize(application);
        }
    }

    @Override
    public void initialize(Application application) {
    }
}
