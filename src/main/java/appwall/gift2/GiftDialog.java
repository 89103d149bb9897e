/*
 * Shows one gift in a dialog. It picks an image dialog when the gift's poster is loaded and its
 * file decodes, and a download dialog otherwise, then hosts that dialog's view inside a frame that
 * reports configuration changes. On each change the content view is rebuilt for the new
 * orientation and the window width is recomputed at 0.9 of an adapted size. A static field tracks
 * the current dialog so other code can query or dismiss it. AdStateManager depth goes up on show
 * and down on dismiss.
 */
package appwall.gift2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import configuration.ConfigurationListener;

import app.ads.AdStateManager;
import app.gallevio.GiftDownloadDialog;
import app.gallevio.GiftImageDialog;
import app.log.ScreenUtils;
import app.ringtone.OnlineCategoryParser;

import app.config.PermissionUtil;

public final class GiftDialog extends Dialog implements DialogInterface.OnDismissListener, ConfigurationListener, DialogInterface.OnShowListener {
    /**
     * Set by showGift before show, and by onShow if it is still null. Cleared by dismissCurrent,
     * and by onDismiss when it points to that dialog.
     */
    private static GiftDialog currentDialog;
    private final app.gallevio.GiftDialog contentView;
    private final ConfigurationFrameLayout contentLayout;
    /**
     * Run once on dismissal and then cleared, so running it from dismissCurrent keeps onDismiss
     * from running it a second time.
     */
    private Runnable dismissCallback = null;

    public GiftDialog(Context context, GiftEntity giftEntity) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        app.gallevio.GiftDialog displayDialog;
        if (OnlineCategoryParser.isDebug()) {
            Log.i("BaseGiftDialogHelper", "iconPath:" + giftEntity.getIconPath());
            Log.i("BaseGiftDialogHelper", "posterPath:" + giftEntity.getPosterPath());
        }
        // Falls back to the download dialog in two cases: when no poster is loaded, and when
        // decoding the stored poster file returns null.
        if (giftEntity.getPosterPath() != null && giftEntity.isPosterLoaded()) {
            Bitmap poster = PermissionUtil.loadBitmap(giftEntity.getPosterPath());
            displayDialog = poster != null ? new GiftImageDialog(context, giftEntity, poster) : new GiftDownloadDialog(context, giftEntity);
        } else {
            displayDialog = new GiftDownloadDialog(context, giftEntity);
        }
        this.contentView = displayDialog;
        this.contentLayout = new ConfigurationFrameLayout(context);
        this.contentLayout.setConfigurationListener(this);
        // Called directly so the content is in place before setContentView. This needs
        // contentLayout and contentView assigned first, and getWindow is already non-null because
        // Dialog creates its window in its constructor.
        onConfigChanged(context.getResources().getConfiguration());
        setContentView(this.contentLayout);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void dismissCurrent() {
        GiftDialog giftDialog = currentDialog;
        if (giftDialog != null) {
            // The callback runs before dismiss and is then cleared, so onDismiss, which fires as a
            // result, finds nothing left to run.
            Runnable runnable = giftDialog.dismissCallback;
            if (runnable != null) {
                runnable.run();
                giftDialog.dismissCallback = null;
            }
            // If dismiss throws, the exception is printed and the static reference is kept.
            try {
                currentDialog.dismiss();
                currentDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isCurrentShowing() {
        boolean showing;
        try {
            Dialog dialog = currentDialog;
            if (dialog != null && dialog.isShowing()) {
                showing = true;
            } else {
                showing = false;
            }
            return showing;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void showGift(Context context, GiftEntity giftEntity) {
        if (context != null) {
            try {
                GiftDialog giftDialog = new GiftDialog(context, giftEntity);
                // Assigned before show so the reference exists before onShow fires.
                currentDialog = giftDialog;
                giftDialog.show();
                // Counted only when construction and show finish without throwing. A failure goes
                // to the error log instead.
                AdStateManager.incrementShowCount();
            } catch (Exception e) {
                OnlineCategoryParser.logError("GalleVioDialog", e);
            }
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Paired with incrementDepth in onShow, so each shown dialog adds one and each dismissal
        // removes one.
        AdStateManager.decrementDepth();
        // Clears the static reference only if it points to this dialog.
        if (currentDialog == this) {
            currentDialog = null;
        }
        Runnable runnable = this.dismissCallback;
        if (runnable != null) {
            runnable.run();
            this.dismissCallback = null;
        }
    }

    @Override // config.ConfigurationListener
    public final void onConfigChanged(Configuration configuration) {
        boolean landscape;
        if (getWindow() != null) {
            ViewGroup configurationFrameLayout = this.contentLayout;
            configurationFrameLayout.removeAllViews();
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Any other value, including
            // undefined, builds the portrait view.
            if (configuration.orientation == 2) {
                landscape = true;
            } else {
                landscape = false;
            }
            // The frame is emptied first so only the view for the current orientation remains. The
            // view fills the width and wraps its height (-1 and -2).
            configurationFrameLayout.addView(this.contentView.getView(landscape), new FrameLayout.LayoutParams(-1, -2));
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = ScreenUtils.calcAdaptedSize(getContext(), configuration, 0.9f);
                window.setAttributes(attributes);
            }
        }
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width here comes from the current context, while onConfigChanged uses the incoming
            // configuration. Both take 0.9 of the adapted size, and a height of -2 wraps the
            // content.
            attributes.width = ScreenUtils.getAdaptedSize(getContext(), 0.9f);
            attributes.height = -2;
            attributes.horizontalMargin = 0.0f;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
        }
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AdStateManager.incrementDepth();
        if (currentDialog == null) {
            currentDialog = this;
        }
    }
}
