/*
 * Settings screen with rows for sharing the app, opening the privacy policy, opening GiftActivity,
 * switching to English, hiding update reminders and checking for updates by hand. Each row is
 * dispatched in onClick by view id. Two image views mirror stored flags through their selected
 * state: "use_english" in LegacyPreferences and the reminder flag held by AppUpdateController. The
 * reminder flag is read again in onResume. The "new" badge starts hidden and updateNewImage shows
 * it only when the given UpdateFlag is true.
 */
package com.prisario.ringtone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appupdate.AppUpdateController;
import appupdate.UpdateFlag;
import appupdate.UpdateStatusListener;
import appwall.AppState;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.display.GiftActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

import app.ringtone.util.LegacyPreferences;
import locale.AppLocale;
import privacy.PrivacyConfig;
import app.log.ObjectRegistry;
import app.log.ViewUtils;
import app.log.WindowUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener, UpdateStatusListener {

    private ImageView useEnglishView;
    private ImageView noCheckUpdateView;
    private ImageView newImageView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_settings;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected final void initView(View contentView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(contentView.findViewById(R.id.status_bar_space));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.left_menu_setting);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 1));
        toolbar.inflateMenu(R.menu.menu_activity_setting);
        findViewById(R.id.setting_share).setOnClickListener(this);
        findViewById(R.id.private_policy).setOnClickListener(this);
        findViewById(R.id.hot_app).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_no_check_update).setOnClickListener(this);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        TextView savePathView = (TextView) findViewById(R.id.setting_save_path);
        // A fixed display label built from Environment.DIRECTORY_MUSIC, reading "Internal
        // storage/Music/RingtoneCutter". It is not resolved from real storage.
        savePathView.setText("Internal storage/" + Environment.DIRECTORY_MUSIC + "/RingtoneCutter");
        TextView shareOptionView = (TextView) findViewById(R.id.setting_share_path);
        shareOptionView.setText(getString(R.string.share_tip));

        useEnglishView = (ImageView) findViewById(R.id.use_english);
        // Defaults to false when the preference has never been written.
        useEnglishView.setSelected(LegacyPreferences.getInstance().getBoolean("use_english", false));
        noCheckUpdateView = (ImageView) findViewById(R.id.no_check_update);
        noCheckUpdateView.setSelected(AppUpdateController.getInstance().isUpdateReminderHidden());
        newImageView = (ImageView) findViewById(R.id.new_image);
        ViewUtils.setHidden(newImageView, true);
        // The activity is both the context and the listener for the status of this automatic
        // check.
        AppUpdateController.getInstance().checkUpdateWithCallback(this, this);
    }

    public final void updateNewImage(UpdateFlag updateFlag) {
        ViewUtils.setHidden(newImageView, !updateFlag.getFlag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_share:
                share();
                break;
            case R.id.private_policy:
                showPrivacyPolicy();
                break;
            case R.id.hot_app:
                AppState.getInstance();
                GiftActivity.start(this);
                break;
            case R.id.setting_language:
                // The new state is toggled, then saved, then applied by AppLocale, so the locale
                // is set up from the value just stored.
                useEnglishView.setSelected(!useEnglishView.isSelected());
                LegacyPreferences.getInstance().putBoolean("use_english", useEnglishView.isSelected());
                AppLocale.applyLocale(this);
                break;
            case R.id.setting_no_check_update:
                // The stored hidden flag is inverted, written back, and mirrored on the checkbox
                // view.
                boolean selected = !AppUpdateController.getInstance().isUpdateReminderHidden();
                AppUpdateController.getInstance().setUpdateReminderHidden(selected);
                noCheckUpdateView.setSelected(selected);
                break;
            case R.id.setting_check_update:
                AppUpdateController.getInstance().checkForUpdate(this);
                break;
        }
    }

    private void share() {
        try {
            String shareTitle = getResources().getString(R.string.common_share_title);
            // The message is the share prefix string followed by a store link built from this
            // app's package name.
            String shareContent = getResources().getString(R.string.common_share_prefix_msg) + "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            // Exceptions from building or starting the chooser are printed and not rethrown, so a
            // failed share leaves the screen as it was.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, shareTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPrivacyPolicy() {
        PrivacyConfig privacyConfig = new PrivacyConfig();
        privacyConfig.setPolicyText(getString(R.string.privacy_policy_title));
        privacyConfig.setDefaultChineseUrl();
        privacyConfig.setDefaultEnglishUrl();
        privacyConfig.setBackground(new ColorDrawable(Color.WHITE));
        privacyConfig.resetBackgroundColor();
        privacyConfig.resetTextColor();
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // The configuration is handed over through ObjectRegistry under "PrivacyPolicyParams"
        // instead of as an intent extra. It is registered before the activity starts.
        ObjectRegistry.put(privacyConfig, "PrivacyPolicyParams");
        startActivity(intent);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The checkbox is read again from AppUpdateController each time the screen returns to the
        // foreground.
        noCheckUpdateView.setSelected(AppUpdateController.getInstance().isUpdateReminderHidden());
    }
}
