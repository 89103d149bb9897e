/*
 * Holds what an alert dialog is built from: texts, colours, sizes, typefaces, click listeners and
 * button backgrounds, on top of the shared window settings in DialogConfig. createDefault fills a
 * new instance for a given Context, with pixel sizes converted from dp and sp, the -10 width
 * sentinel that BaseDialog turns into 90% of the screen width, a white background and common
 * button colours. Callers then set the title, message and button texts before handing it to
 * AlertDialogView. hashCode mixes the base hash with the texts and colours, and buildKey reads it
 * through toString when no tag is set.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.log.StateColors;
import app.log.WindowUtils;

public final class AlertDialogConfig extends DialogConfig {
    public Typeface buttonTypeface;
    public String message;
    public int messageColor;
    public float messageSize;
    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeListener;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveListener;
    public Typeface titleTypeface;
    public float buttonTextSize;
    public int titleColor;
    public int titleSize;
    public String title;
    public int negativeButtonColorAlt;
    public int positiveButtonColor;
    public int negativeButtonColor;
    public Drawable negativeButtonBackground;
    public Drawable positiveButtonBackground;
    /**
     * allCaps starts true, so AlertDialogView upper-cases both button labels unless a caller turns
     * it off.
     */
    public AlertDialogConfig() {
        allCaps = true;
    }

    public static AlertDialogConfig createDefault(Context context) {
        AlertDialogConfig alertDialogConfig = new AlertDialogConfig();
        alertDialogConfig.paddingTop = WindowUtils.dpToPx(context, 24.0f);
        // -10 is not a platform size: BaseDialog.show swaps it for 90% of the screen width, and
        // onConfigChanged recomputes it. A height of -2 is WRAP_CONTENT.
        alertDialogConfig.width = -10;
        alertDialogConfig.height = -2;
        alertDialogConfig.background = new ColorDrawable(-1);
        alertDialogConfig.cancelable = true;
        alertDialogConfig.titleSize = WindowUtils.spToPx(context, 20.0f);
        alertDialogConfig.messageSize = WindowUtils.spToPx(context, 16.0f);
        alertDialogConfig.buttonTextSize = WindowUtils.spToPx(context, 14.0f);
        // A single Typeface instance is shared by the title and both buttons.
        alertDialogConfig.buttonTypeface = alertDialogConfig.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        alertDialogConfig.canceledOnTouchOutside = true;
        alertDialogConfig.dimAmount = 0.35f;
        alertDialogConfig.messageColor = -10066330;
        alertDialogConfig.negativeButtonBackground = StateColors.createStateDrawable(437952241);
        alertDialogConfig.negativeButtonColor = -15032591;
        StateColors.createStateDrawable(437952241);
        alertDialogConfig.negativeButtonColorAlt = -15032591;
        alertDialogConfig.positiveButtonBackground = StateColors.createStateDrawable(437952241);
        alertDialogConfig.positiveButtonColor = -15032591;
        alertDialogConfig.titleColor = -16777216;
        return alertDialogConfig;
    }

    /**
     * DialogConfig declares no hashCode, so super.hashCode() is Object's identity hash, and two
     * separate configs usually differ even when all their fields match. A null text adds 0, and
     * the two literal 0 terms leave the value unchanged. Because Object.toString embeds this hash,
     * an untagged buildKey depends on the field values at its first call.
     */
    @Override
    public final int hashCode() {
        int hashCode2 = super.hashCode() * 31;
        String str = message;
        int hashCode = (((hashCode2 + (str == null ? 0 : str.hashCode())) * 31) + messageColor) * 31;
        String str2 = negativeButtonText;
        int hashCode3 = ((((((hashCode + (str2 == null ? 0 : str2.hashCode())) * 31) + 0) * 31) + 0) * 31) + negativeButtonColor;
        return ((((((((hashCode3 * 31) + negativeButtonColorAlt) * 31) + (positiveButtonText == null ? 0 : positiveButtonText.hashCode())) * 31) +
                positiveButtonColor) * 31) + (title == null ? 0 : title.hashCode())) * 31 + titleColor;
    }
}
