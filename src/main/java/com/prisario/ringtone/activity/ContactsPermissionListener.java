package com.prisario.ringtone.activity;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.dialog.AlertDialogConfig;
import app.dialog.BaseDialog;

/**
 * Answers the permission explanation dialog: it dismisses the dialog through its config, then asks
 * for ContactsActivity.permissions. The outcome comes back to the activity's permission-result
 * callback under request code 12307.
 */
final class ContactsPermissionListener implements DialogInterface.OnClickListener {
    final ContactsActivity activity;
    final AlertDialogConfig config;

    ContactsPermissionListener(ContactsActivity activity, AlertDialogConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContactsActivity activity = this.activity;
        BaseDialog.dismissByConfig(activity, this.config);
        ActivityCompat.requestPermissions(activity, ContactsActivity.permissions, 12307);
    }
}
