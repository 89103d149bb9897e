/*
 * Shows a dialog whose body is a view supplied through CustomDialogConfig, reusing a registered
 * dialog for the same key as AlertDialogView does. createContentView runs from BaseDialog's
 * constructor. It pads a vertical LinearLayout from the config and adds the custom view at full
 * width with the configured side margins.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CustomViewDialog extends BaseDialog {
    @Override
    protected final LinearLayout createContentView(Context context, DialogConfig dialogConfig) {
        CustomDialogConfig customDialogConfig = (CustomDialogConfig) dialogConfig;
        LinearLayout linearLayout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(customDialogConfig.paddingLeft, customDialogConfig.paddingTop, customDialogConfig.paddingRight, customDialogConfig.paddingBottom);
        if (customDialogConfig.customView != null) {
            // A View can have only one parent, so it is detached from any earlier container first;
            // otherwise addView would throw IllegalStateException.
            if (customDialogConfig.customView.getParent() != null) {
                ((ViewGroup) customDialogConfig.customView.getParent()).removeView(customDialogConfig.customView);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = customDialogConfig.sideMargin;
            layoutParams.leftMargin = customDialogConfig.sideMargin;
            linearLayout.addView((View) customDialogConfig.customView, layoutParams);
        }
        return linearLayout;
    }

    /**
     * Does nothing while the activity is finishing. A dialog already registered for this config's
     * key is shown again instead of being rebuilt.
     */
    public static void showCustom(Activity activity, CustomDialogConfig customDialogConfig) {
        BaseDialog baseDialog;
        if (activity.isFinishing()) {
            return;
        }
        baseDialog = (BaseDialog) dialogs.get(customDialogConfig.buildKey(activity));
        if (baseDialog == null) {
            baseDialog = new CustomViewDialog(activity, customDialogConfig);
        }
        baseDialog.show();
    }

    /**
     * The super constructor registers the dialog and builds its content from the config.
     */
    public CustomViewDialog(Context context, CustomDialogConfig customDialogConfig) {
        super(context, customDialogConfig);
    }
}
