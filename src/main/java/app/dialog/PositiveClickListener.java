/*
 * Handles the positive button. It passes the dialog and -1 (DialogInterface.BUTTON_POSITIVE) to
 * the config's positiveListener, or dismisses the dialog when no listener is set, so a listener
 * must dismiss it itself.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final AlertDialogConfig config;
    final AlertDialogView dialog;

    PositiveClickListener(AlertDialogView alertDialogView, AlertDialogConfig alertDialogConfig) {
        dialog = alertDialogView;
        config = alertDialogConfig;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener onClickListener = config.positiveListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -1);
        } else {
            dialog.dismiss();
        }
    }
}
