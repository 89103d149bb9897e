/*
 * Runs the app's start-up steps for the given Application. Native library setup comes first. Then
 * a playback listener is registered on the activity tracker, the crash reporter is installed, the
 * themed view walker gets its source, and the locale code gets its English-flag provider.
 */
package app.startup;

import android.app.Application;

import com.lb.library.AndroidUtil;

import app.audio.PlaybackStateListener;
import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.CrashReporter;
import app.theme.ThemeManager;

import locale.AppLocale;

import viewtag.ViewTagWalker;

public final class AppInitializer implements app.log.AppInitializer {
    @Override // app.log.AppInitializer
    public final void initialize(Application application) {
        boolean inCompany = AppLog.inCompany;
        try {
            // Runs before every registration below, so a failed native load ends the process
            // before any listener, reporter or provider is set up.
            AndroidUtil.initInternal(application, 1915087699);
        } catch (UnsatisfiedLinkError e) {
            // Without the native library the app cannot run
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        ActivityTracker.getInstance().setDebug(false);
        ActivityTracker.getInstance().addListener(new PlaybackStateListener());
        CrashReporter.getInstance().install(application);
        ViewTagWalker.getInstance().setSource(ThemeManager.getInstance());
        // The provider reads a stored preference each time it is asked, so a later change to that
        // preference takes effect without registering it again.
        AppLocale.setFlagProvider(new EnglishLanguageFlag());
    }
}
