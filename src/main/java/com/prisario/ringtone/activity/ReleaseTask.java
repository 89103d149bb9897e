/*
 * Finishes every activity that ActivityTracker is tracking at the moment it runs.
 */
package com.prisario.ringtone.activity;

import app.log.ActivityTracker;

final class ReleaseTask implements Runnable {
    @Override
    public final void run() {
        ActivityTracker.getInstance().finishAllActivities();
    }
}
