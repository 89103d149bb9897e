/*
 * Base for app dialogs that sizes and styles the dialog window through a few overridable hooks.
 * onStart applies gravity, width, height, dim, soft-input mode, animation, background and
 * outside-touch cancelling; onConfigurationChanged reapplies only width and height. Bottom sheets
 * fill the width and sit at the bottom, while other dialogs get a width from
 * ScreenUtils.calcAdaptedSize with a 0.9 factor and are centred. The show methods do nothing once
 * the host activity reports that it is destroyed.
 */
package ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.ScreenUtils;
import app.ringtone.dialog.FadeRenderDialog;
import app.ringtone.dialog.FadeSettingDialog;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach; the window code and getContext both depend on it, so the fragment must be
     * attached before onStart runs.
     */
    public BActivity activity;

    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // -1 is MATCH_PARENT, so bottom sheets span the full width.
                attributes.width = isBottomSheet() ? -1 : ScreenUtils.calcAdaptedSize(activity, config, 0.9f);
                attributes.height = getDialogHeight();
                window.setAttributes(attributes);
            }
        }
    }

    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 80 is Gravity.BOTTOM and 17 is Gravity.CENTER.
                attributes.gravity = isBottomSheet() ? 80 : 17;
                Configuration config = activity.getResources().getConfiguration();

                attributes.width = isBottomSheet() ? -1 : ScreenUtils.calcAdaptedSize(activity, config, 0.9f);
                attributes.height = getDialogHeight();
                attributes.horizontalMargin = 0.0f;
                attributes.dimAmount = getDimAmount();
                int softInputMode = getSoftInputMode();
                // -1 is the value getSoftInputMode uses to keep the window's existing soft-input
                // mode.
                if (softInputMode != -1) {
                    attributes.softInputMode = softInputMode;
                }
                attributes.windowAnimations = isBottomSheet() ? R.style.BottomDialogAnim : R.style.DialogAnim;
                // Changes to the LayoutParams object take effect only once they are passed back
                // through setAttributes.
                getDialog().getWindow().setAttributes(attributes);
                getDialog().getWindow().setBackgroundDrawable(createBackground());
                getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
            }
        }
    }

    /**
     * Returns the attached activity instead of the framework context, so the result is null before
     * onAttach.
     */
    public final Context getContext() {
        return activity;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BActivity) activity;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is STYLE_NO_TITLE, so no title bar appears above the content.
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
        setShowsDialog(true);
        setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    protected abstract Drawable createBackground();

    protected float getDimAmount() {
        return 0.35f;
    }

    /**
     * -2 is WRAP_CONTENT, so by default the dialog is as tall as its content.
     */
    protected int getDialogHeight() {
        return -2;
    }

    protected int getSoftInputMode() {
        return -1;
    }

    /**
     * By default only FadeSettingDialog instances are shown as bottom sheets; subclasses can
     * override this.
     */
    protected boolean isBottomSheet() {
        return this instanceof FadeSettingDialog;
    }

    /**
     * By default, touching outside the dialog dismisses it unless it is a FadeRenderDialog.
     */
    protected boolean isCancelableOnTouchOutside() {
        return !(this instanceof FadeRenderDialog);
    }

    public final int show(FragmentTransaction transactionFragmentManager, String tag) {
        BActivity activity = this.activity;
        // Returns -1 instead of a back-stack id when the activity is destroyed, and no transaction
        // is committed.
        return activity instanceof BActivity && activity.isActivityDestroyed() ? -1 : super.show(transactionFragmentManager, tag);
    }

    public final void show(FragmentManager transactionFragmentManager, String tag) {
        BActivity activity = this.activity;
        // instanceof is false for null, so with no attached activity the dialog is still shown.
        if (!(activity instanceof BActivity) || !activity.isActivityDestroyed()) {
            super.show(transactionFragmentManager, tag);
        }
    }

    public final void showNow(FragmentManager transactionFragmentManager, String tag) {
        BActivity activity = this.activity;
        if (!(activity instanceof BActivity) || !activity.isActivityDestroyed()) {
            super.showNow(transactionFragmentManager, tag);
        }
    }
}
