/*
 * initView starts the ads, posts message 1 with a weak reference to this activity for 3 s later,
 * and starts the init thread. navigateNext goes straight on when the intent's hideEnterAd extra is
 * true. Otherwise it shows the interstitial with a follow-up runnable of kind 1. goToMain cancels
 * message 1, marks the tracker as started, and opens either the requested class with the incoming
 * intent or MainActivity.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;

import app.log.ActivityTracker;
import app.ringtone.util.AdManager;

import java.lang.ref.WeakReference;

/**
 * Splash: WelcomeInitThread does the startup work; then the enter ad, and then MainActivity or the
 * screen named by KEY_TARGET_CLASS_NAME. The skip view shows if the start takes long.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Static and on the main looper, so it outlives each activity; its messages hold only a
     * WeakReference to the screen.
     */
    static final Handler handler = new WelcomeHandler(Looper.getMainLooper());
    View skipView;
    private boolean leaving;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        skipView = findViewById(R.id.welcome_skip);
        skipView.setOnClickListener(new ActivityBackClickListener(this, 2));
        AdManager.initAds(getApplicationContext());
        handler.sendMessageDelayed(handler.obtainMessage(1, new WeakReference<>(this)), 3000);
        new WelcomeInitThread(this).start();
    }

    static void navigateNext(WelcomeActivity activity) {
        if (activity.getIntent().getBooleanExtra("hideEnterAd", false)) {
            goToMain(activity);
        } else {
            AdManager.showMainInterstitial(activity, new DelayedActionRunnable(activity, 1));
        }
    }

    static void goToMain(WelcomeActivity activity) {
        // A second call, or one after destruction, returns without starting anything, so at most
        // one next screen opens.
        if (activity.leaving || activity.isActivityDestroyed()) {
            return;
        }
        activity.leaving = true;
        handler.removeMessages(1);
        ActivityTracker.getInstance().setStarted(true);
        String target = activity.getIntent().getStringExtra("KEY_TARGET_CLASS_NAME");
        Intent intent;
        if (target != null) {
            // Copying the incoming intent carries its other extras to the target; the class-name
            // extra is removed before the class is set.
            intent = new Intent(activity.getIntent());
            intent.removeExtra("KEY_TARGET_CLASS_NAME");
            intent.setClassName(activity, target);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Left empty, so the back key cannot leave the splash.
     */
    @Override
    public void onBackPressed() {
    }
}
