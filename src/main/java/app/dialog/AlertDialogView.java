/*
 * Builds and shows an alert-style dialog from an AlertDialogConfig. Both static entry points look
 * up a live dialog in BaseDialog's registry by the config's key. They construct a new one only
 * when none is found, and BaseDialog's constructor registers it. That constructor calls
 * createContentView, which stacks an optional title, an optional message and an optional row of
 * end-aligned buttons in a vertical LinearLayout, leaving out any part whose text is null. Button
 * taps go through NegativeClickListener and PositiveClickListener, which pass the dialog to the
 * config's listener or dismiss it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.ToastUtils;
import app.log.WindowUtils;

public final class AlertDialogView extends BaseDialog {
    public AlertDialogView(Context context, AlertDialogConfig config) {
        super(context, config);
    }

    /**
     * Returns the registered dialog or a new one, without showing it. Because the new dialog
     * registers itself and the config caches its key, a second call with the same config and
     * activity returns the same instance.
     */
    public static BaseDialog getOrCreate(Activity activity, AlertDialogConfig config) {
        BaseDialog dialogView = dialogs.get(config.buildKey(activity));
        if (dialogView == null) {
            dialogView = new AlertDialogView(activity, config);
        }
        return dialogView;
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it reuses a dialog already
     * registered under this key, so repeated calls re-show one instance instead of stacking
     * copies.
     */
    public static void showAlertDialog(Activity activity, AlertDialogConfig config) {
        if (activity.isFinishing()) return;
        BaseDialog dialogView = dialogs.get(config.buildKey(activity));
        if (dialogView == null) {
            dialogView = new AlertDialogView(activity, config);
        }
        dialogView.show();
    }

    @Override
    protected LinearLayout createContentView(Context context, DialogConfig dialogConfig) {
        // Only an AlertDialogConfig works here; any other DialogConfig fails the cast with
        // ClassCastException.
        AlertDialogConfig alertDialogConfig = (AlertDialogConfig) dialogConfig;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // createDefault sets only the top padding (24dp). The other three sides stay 0 unless a
        // caller sets them.
        linearLayout.setPadding(alertDialogConfig.paddingLeft, alertDialogConfig.paddingTop,
                alertDialogConfig.paddingRight, alertDialogConfig.paddingBottom);
        if (alertDialogConfig.title != null) {
            TextView textView = new TextView(context);
            textView.setTextColor(alertDialogConfig.titleColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertDialogConfig.titleSize);
            textView.setText(alertDialogConfig.title);
            textView.setMaxLines(2);
            if (alertDialogConfig.titleTypeface != null) {
                textView.setTypeface(alertDialogConfig.titleTypeface);
            }
            // The title wraps its content, sits at the start edge, and has 24dp on each side and
            // 20dp below before the message.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = 0;
            int dp24 = WindowUtils.dpToPx(context, 24.0f);
            layoutParams.rightMargin = dp24;
            layoutParams.leftMargin = dp24;
            layoutParams.bottomMargin = WindowUtils.dpToPx(context, 20.0f);
            layoutParams.gravity = Gravity.START;
            linearLayout.addView(textView, layoutParams);
        }
        if (alertDialogConfig.message != null) {
            TextView textView2 = new TextView(context);
            textView2.setTextColor(alertDialogConfig.messageColor);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertDialogConfig.messageSize);
            textView2.setText(alertDialogConfig.message);
            textView2.setLineSpacing(0.0f, 1.2f);
            // MATCH_PARENT width lets the message wrap within the dialog width minus its 24dp side
            // margins. The 24dp bottom margin separates it from the buttons.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.topMargin = 0;
            int dp24 = WindowUtils.dpToPx(context, 24.0f);
            layoutParams2.bottomMargin = dp24;
            layoutParams2.rightMargin = dp24;
            layoutParams2.leftMargin = dp24;
            linearLayout.addView(textView2, layoutParams2);
        }
        // The button row is added only when at least one button text is non-null.
        if (alertDialogConfig.positiveButtonText != null || alertDialogConfig.negativeButtonText != null) {
            // getContext() works here even though this runs inside BaseDialog's constructor,
            // because Dialog's constructor has already stored the context. dp8 and dp83 are both
            // 8dp: dp8 is the padding inside each button, and dp83 is the row padding and the
            // spacing.
            int dp36 = WindowUtils.dpToPx(getContext(), 36.0f);
            int dp8 = WindowUtils.dpToPx(getContext(), 8.0f);
            int dp83 = WindowUtils.dpToPx(getContext(), 8.0f);
            int dp64 = WindowUtils.dpToPx(getContext(), 64.0f);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            // Puts the 8dp leading padding on the start side by hand: on the right in
            // right-to-left layouts, on the left otherwise.
            if (ToastUtils.isRtl(context)) {
                linearLayout2.setPadding(0, 0, dp83, 0);
            } else {
                linearLayout2.setPadding(dp83, 0, 0, 0);
            }
            linearLayout2.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // The row has a fixed 36dp height with 8dp above and below. END gravity pushes the
            // buttons to the trailing edge.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, dp36);
            layoutParams3.topMargin = dp83;
            layoutParams3.bottomMargin = dp83;
            linearLayout.addView(linearLayout2, layoutParams3);
            // The negative button is added before the positive one, so the positive button ends up
            // at the trailing end of the row.
            if (alertDialogConfig.negativeButtonText != null) {
                TextView textView3 = new TextView(context);
                textView3.setTextColor(alertDialogConfig.negativeButtonColor);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertDialogConfig.buttonTextSize);
                textView3.setText(alertDialogConfig.negativeButtonText);
                // With allCaps set (true by default), the label is upper-cased with
                // String.toUpperCase(), which uses the default locale.
                textView3.setText(alertDialogConfig.allCaps ? alertDialogConfig.negativeButtonText.toUpperCase() : alertDialogConfig.negativeButtonText);
                textView3.setSingleLine();
                textView3.setGravity(Gravity.CENTER);
                textView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (alertDialogConfig.buttonTypeface != null) {
                    textView3.setTypeface(alertDialogConfig.buttonTypeface);
                }
                textView3.setPadding(dp8, 0, dp8, 0);
                // A 64dp minimum width keeps short labels such as "OK" from producing a narrow
                // button.
                textView3.setMinWidth(dp64);
                textView3.setBackground(alertDialogConfig.negativeButtonBackground);
                textView3.setOnClickListener(new NegativeClickListener(this, alertDialogConfig));
                // Each button wraps its text width, fills the 36dp row height and keeps 8dp of end
                // margin, which spaces the buttons apart and off the trailing edge.
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -1);
                layoutParams4.setMarginEnd(dp83);
                linearLayout2.addView(textView3, layoutParams4);
            }
            if (alertDialogConfig.positiveButtonText != null) {
                TextView textView4 = new TextView(context);
                textView4.setTextColor(alertDialogConfig.positiveButtonColor);
                textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertDialogConfig.buttonTextSize);
                textView4.setText(alertDialogConfig.positiveButtonText);
                textView4.setSingleLine();
                if (alertDialogConfig.buttonTypeface != null) {
                    textView4.setTypeface(alertDialogConfig.buttonTypeface);
                }
                textView4.setText(alertDialogConfig.allCaps ? alertDialogConfig.positiveButtonText.toUpperCase() : alertDialogConfig.positiveButtonText);
                textView4.setPadding(dp8, 0, dp8, 0);
                textView4.setGravity(Gravity.CENTER);
                textView4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView4.setMinWidth(dp64);
                textView4.setBackground(alertDialogConfig.positiveButtonBackground);
                textView4.setOnClickListener(new PositiveClickListener(this, alertDialogConfig));
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -1);
                layoutParams5.setMarginEnd(dp83);
                linearLayout2.addView(textView4, layoutParams5);
            }
        }
        return linearLayout;
    }
}
