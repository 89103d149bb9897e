package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.dialog.BaseDialog;

import audio.editor.ringtonecutter.ringtonemaker.R;

/**
 * The dialog for a permission the user chose not to be asked for again: its OK opens the app's
 * settings page under the request code, where the permission can still be granted.
 */
public final class SettingsDialogBuilder {
    private final Activity activity;
    private AlertDialogConfig config;
    private int requestCode;

    public SettingsDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setDialogParams(AlertDialogConfig config) {
        this.config = config;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public BaseDialog build() {
        config.positiveButtonText = activity.getString(R.string.ok);
        config.negativeButtonText = activity.getString(R.string.cancel);
        config.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
        };
        return AlertDialogView.getOrCreate(activity, config);
    }
}
