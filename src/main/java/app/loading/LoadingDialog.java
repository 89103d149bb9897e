/*
 * Shows a modal progress spinner beside a message. createContentView builds the body from a
 * LoadingDialogConfig, using its paddings and message text.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.dialog.DialogConfig;
import app.log.WindowUtils;

/**
 * A spinner with a message. Like the other BaseDialogs it is closed through dismiss or the static
 * dismiss helpers.
 */
public final class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, LoadingDialogConfig config) {
        super(context, config);
    }

    @Override
    protected final LinearLayout createContentView(Context context, DialogConfig dialogConfig) {
        // The row centres the spinner and the text vertically, with the config's paddings around
        // both.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dialogConfig.paddingLeft, dialogConfig.paddingTop, dialogConfig.paddingRight, dialogConfig.paddingBottom);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        // The config given to this dialog must be a LoadingDialogConfig, or this cast throws
        // ClassCastException.
        messageView.setText(((LoadingDialogConfig) dialogConfig).message);
        // The 16dp left padding keeps the text apart from the spinner.
        messageView.setPadding(WindowUtils.dpToPx(context, 16f), 0, 0, 0);
        layout.addView(messageView);
        return layout;
    }

    /** Nothing happens for a finishing activity. */
    public static void show(Activity activity, LoadingDialogConfig config) {
        // Skipping a finishing activity keeps a window from being attached to a screen that is
        // already going away.
        if (!activity.isFinishing()) {
            new LoadingDialog(activity, config).show();
        }
    }
}
