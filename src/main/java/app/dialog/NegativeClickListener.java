/*
 * Handles the negative button. It passes the dialog and -2 (DialogInterface.BUTTON_NEGATIVE) to
 * the config's negativeListener, or dismisses the dialog when no listener is set, so a listener
 * must dismiss it itself.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final AlertDialogConfig config;
    final AlertDialogView dialog;

    NegativeClickListener(AlertDialogView alertDialogView, AlertDialogConfig alertDialogConfig) {
        dialog = alertDialogView;
        config = alertDialogConfig;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener onClickListener = config.negativeListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -2);
        } else {
            dialog.dismiss();
        }
    }
}
