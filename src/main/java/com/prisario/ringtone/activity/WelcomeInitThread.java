/*
 * Does the splash screen's startup work off the main thread, then messages WelcomeActivity's
 * handler. It sets up the theme, deletes old entries from the temp Transcode folder and starts a
 * media scan. On first start the scan runs now; on later starts it is scheduled. The message is
 * sent with a delay so that the splash time, counted from the start of run, is at least 1.5
 * seconds.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.os.SystemClock;

import app.ringtone.util.LegacyPreferences;
import app.media.MediaScanner;
import app.theme.ThemeManager;
import app.ringtone.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

final class WelcomeInitThread extends Thread {
    final WelcomeActivity activity;

    WelcomeInitThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Track how long startup work took so the splash can keep a minimum display time.
        long startTime = SystemClock.elapsedRealtime();
        ThemeManager themeManager = ThemeManager.getInstance();
        Context context = this.activity;
        context.getApplicationContext();
        themeManager.initTheme();
        try {
            // Clean up temporary transcoded audio files older than 5 days.
            String dir = FileUtils.getTempDir() + "Transcode/";
            File[] files = new File(dir).listFiles();
            long now = new Date().getTime();
            // listFiles returns null when the folder does not exist or cannot be listed, and then
            // nothing is deleted.
            if (files != null) {
                for (File file : files) {
                    // The limit is 432,000,000 ms, which fits in an int, so the multiplication
                    // does not overflow.
                    if (now - file.lastModified() > 120 * 60 * 60 * 1000) {
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag defaults to true, so a missing preference counts as a first start. It is
        // written false right after the immediate scan.
        boolean firstStart = LegacyPreferences.getInstance().getBoolean("preference_first_start", true);
        if (firstStart) {
            MediaScanner.getInstance().scan();
            LegacyPreferences.getInstance().putBoolean("preference_first_start", false);
        }
        if (!firstStart) {
            MediaScanner.getInstance().scheduleScan();
        }
        // Always keep the splash visible for at least ~1.5s from the start of the thread.
        long minDelay = 1500;
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // For example, work taking 400 ms gives a delay of 1100 ms, while work taking 2000 ms
        // gives 0, so the message is sent at once.
        long remain = Math.max(0, minDelay - elapsed);
        // The message carries only a weak reference to the activity, so the queued message does
        // not keep the activity reachable during the delay.
        WeakReference<Context> weak = new WeakReference<>(context);
        WelcomeActivity.handler.sendMessageDelayed(WelcomeActivity.handler.obtainMessage(0, weak), remain);
    }
}
