/*
 * Shows the export-success screen for a trimmed file. It extends the trim library's
 * ExportSuccessActivity and adds the app's locale, theme and navigation. launch() keeps the
 * exported RecorderFile in a static field and starts this activity with its path and size as
 * extras. onCreate() and play() later read that same static field. onCreate() picks a preview
 * drawable from the file's status and themes the root view and toolbar. goHome() hands control
 * back to MainActivity.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import audio.editor.ringtonecutter.ringtonemaker.R;

import locale.AppLocale;
import app.log.AppLog;
import app.log.ScreenUtils;
import app.log.WindowUtils;
import app.theme.ThemeManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prisario.ffmpegtrimlib.view.ExportSuccessActivity;
import com.prisario.ffmpegtrimlib.view.TrimActivity;
import com.prisario.ringtone.entity.RecorderFile;
import com.lb.library.AndroidUtil;

public class ExportSuccessActivityEx extends ExportSuccessActivity {
    /**
     * Static so the value set in launch() can reach the new instance. Nothing here clears it, so
     * it holds the last file passed to launch(), and readers treat null as no file.
     */
    private static RecorderFile recorderFile;

    public static void launch(TrimActivity activity, RecorderFile recorderFile) {
        // Stored before the empty-path check, so a rejected file still replaces the previously
        // stored one.
        ExportSuccessActivityEx.recorderFile = recorderFile;
        recorderFile.getPath();
        boolean debug = AppLog.inCompany;
        // A null or empty path starts no screen.
        if (TextUtils.isEmpty(recorderFile.getPath())) {
            return;
        }
        Intent intent = new Intent(activity, ExportSuccessActivityEx.class);
        intent.putExtra("FilePath", recorderFile.getPath());
        // The "FileDuration" extra carries the value of getSize().
        intent.putExtra("FileDuration", recorderFile.getSize());
        activity.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLocale.wrapContext(newBase));
    }

    @Override
    protected String getFileMimeType() {
        return "video/mp4";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLocale.onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale and status-bar style are applied before super.onCreate runs.
        AppLocale.onActivityCreated(this);
        WindowUtils.setStatusBarStyle(getWindow(), false);
        super.onCreate(savedInstanceState);
        int s;
        RequestManager without = Glide.with(getApplicationContext());
        // Status 1 to 5 maps to ic_mp3_2 to ic_mp3_6 in order, so status 3 gives ic_mp3_4. Any
        // other status, or no stored file, falls back to ic_mp3_1.
        switch (recorderFile != null ? recorderFile.getStatus() : 0) {
            case 1:
                s = R.drawable.ic_mp3_2;
                break;
            case 2:
                s = R.drawable.ic_mp3_3;
                break;
            case 3:
                s = R.drawable.ic_mp3_4;
                break;
            case 4:
                s = R.drawable.ic_mp3_5;
                break;
            case 5:
                s = R.drawable.ic_mp3_6;
                break;
            default:
                s = R.drawable.ic_mp3_1;
                break;
        }
        // The chosen drawable is decoded at 200x200 into the base class's mVideoPreview.
        without.asDrawable().load(Integer.valueOf(s)).override(200, 200).into(mVideoPreview);
        // The first child of the content root gets the current theme's menu background.
        View childAt = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (childAt != null) {
            childAt.setBackground(ThemeManager.getInstance().getMenuInfo().getBackgroundDrawable());
        }
        View findViewById = findViewById(R.id.custom_toolbar_layout);
        if (findViewById != null) {
            // Sets the top margin to the status-bar height so the toolbar sits below it. The cast
            // requires the parent to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            findViewById.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLocale.onActivityDestroyed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLocale.onActivityResumed(this);
    }

    @Override
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity.onNewIntent reads "go_home" and switches its content to the library.
        intent.putExtra("go_home", true);
        startActivity(intent);
        AndroidUtil.end(this);
    }

    @Override
    public void play() {
        // Playback starts only when a file is stored and VideoPlayActivity reports that it is
        // paused.
        if (recorderFile != null && VideoPlayActivity.isPaused()) {
            VideoPlayActivity.startPlayback(this, recorderFile);
        }
    }
}
