/*
 * Cancel button of the install-tip dialog. It dismisses every dialog through BaseDialog and does
 * not touch the update.
 */
package appupdate;

import android.view.View;

import app.dialog.BaseDialog;

final class UpdateCancelListener implements View.OnClickListener {
    UpdateCancelListener() {
    }

    public final void onClick(View view) {
        BaseDialog.dismissAll();
    }
}
