/*
 * Holds a LoadingDialog's settings: the message plus a preset size, dim and padding made by
 * create.
 */
package app.loading;

import android.content.Context;

import app.dialog.DialogConfig;
import app.log.WindowUtils;

public final class LoadingDialogConfig extends DialogConfig {
    public String message;

    /** A small, non-cancelable dialog that wraps its content. */
    public static LoadingDialogConfig create(Context context) {
        LoadingDialogConfig config = new LoadingDialogConfig();
        // -2 is the LayoutParams WRAP_CONTENT value, so the window fits the spinner and text;
        // padding is 20dp on every side.
        config.width = -2;
        config.height = -2;
        config.dimAmount = 0.35f;
        int padding = WindowUtils.dpToPx(context, 20f);
        config.paddingLeft = padding;
        config.paddingTop = padding;
        config.paddingRight = padding;
        config.paddingBottom = padding;
        return config;
    }
}
