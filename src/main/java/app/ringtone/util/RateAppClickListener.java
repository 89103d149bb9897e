/*
 * Dialog click handler that dismisses all BaseDialog instances and opens the Play store page built
 * from the activity's own package name.
 */
package app.ringtone.util;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.BaseDialog;
import app.drawable.DrawableUtil;

final class RateAppClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    RateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dialogs are dismissed before the link opens, whichever button was pressed, since which
        // is ignored.
        BaseDialog.dismissAll();
        Activity activity = this.activity;
        DrawableUtil.openLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }
}
