/*
 * Bottom-anchored rating dialog in which the user taps one of five stars, sees a matching emoji,
 * and then rates, postpones or opens an optional gift entry. A single static instance is tracked
 * in current; each way out (a high rating, either button, or back) clears it and then, 50 ms
 * later, forwards an exit flag to the ExitAdRequest given at construction. The layout is rebuilt
 * whenever the orientation flips, because portrait and landscape use different layout files.
 * Showing and dismissing the dialog raise and lower a depth counter in AdStateManager, so the two
 * listeners must stay paired.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.adv.AdManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import app.drawable.DrawableUtil;
import configuration.ConfigurationListener;
import app.ads.AdStateManager;
import app.ads.config.AdConfig;
import ads.exit.ExitAdRequest;
import ads.exit.ExitAdShower;
import appwall.AppState;
import app.config.PermissionUtil;
import app.log.ScreenUtils;
import app.log.StateColors;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import app.log.WindowUtils;
import app.ringtone.OnlineCategoryParser;
import appwall.selector.RateSelector;

import java.util.LinkedList;

public final class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateListener, DialogInterface.OnShowListener, ConfigurationListener {

    /**
     * The one dialog being shown; showDialog sets it, and dismissCurrent, dismissFor and onDismiss
     * clear it.
     */
    private static RateDialog current;
    private final Activity activity;
    private final ExitAdRequest callback;
    private final GiftEntity gift;
    /**
     * One emoji per star, indexed by the star's position 0..4.
     */
    private final int[] emojiIcons = new int[]{R.drawable.adv_emoji_0, R.drawable.adv_emoji_1, R.drawable.adv_emoji_2, R.drawable.adv_emoji_3, R.drawable.adv_emoji_4};
    private ImageView emojiView;
    /**
     * Created on the first rating and reused for every later one.
     */
    private ScaleAnimation scaleAnimation;
    private StarRatingBar starBar;
    private TextView rateButton;
    private boolean isDark;
    private boolean fromAd;
    /**
     * Chooses the layout file and which corner of the flag badge is rounded; kept in sync with the
     * device by onConfigChanged and onWindowFocusChanged.
     */
    private boolean landscape;

    public RateDialog(Activity activity, ExitAdRequest callback, boolean isDark, boolean showGift, boolean fromAd) {
        super(activity, R.style.AdvDialogTheme);
        this.callback = callback;
        this.activity = activity;
        this.isDark = isDark;
        // The gift is shown only when the caller asks for it and the app-wall config allows it.
        showGift = showGift && AppState.getInstance().getConfig().isAppWallEnable();
        this.fromAd = fromAd;
        gift = showGift ? (GiftEntity) AppState.getInstance().getDataSource().filterGifts(new RateSelector()) : null;
        // Must be set before initViews, which reads it to pick the layout.
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        initViews(isDark);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Only the exit flag reaches the exit-ad shower; the rate flag is not used here. Nothing
     * happens when the dialog has no callback.
     */
    public static void notifyCallback(RateDialog dialog, boolean rate, boolean exit) {
        ExitAdRequest callback = dialog.callback;
        if (callback != null) {
            ExitAdShower.showExitAd(callback.exitShower, callback.adRequest, exit);
        }
    }

    /**
     * Styles one view of the inflated layout by its resource id; views whose ids are not listed
     * keep their layout styling.
     */
    private void applyColors(View divider, int id, boolean isDark) {
        if (id == R.id.adv_flag) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(isDark ? 0x1AFFFFFF : 0x1A000000);
            int radius = WindowUtils.dpToPx(divider.getContext(), 10);
            // GradientDrawable takes four x/y pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so with a 10 dp radius landscape rounds only the top-left
            // corner and portrait only the top-right.
            float[] radi = new float[8];
            if (landscape) {
                radi[0] = radi[1] = radius;
            } else {
                radi[2] = radi[3] = radius;

            }
            gd.setCornerRadii(radi);
            divider.setBackground(gd);
            ((TextView) divider).setTextColor(isDark ? 0x66FFFFFF : 0xFFFFFFFF);
        } else if (id == R.id.adv_gift_title) {
            ((TextView) divider).setTextColor(ToastUtils.getColor2(divider.getContext(), isDark ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
        } else if (id == R.id.adv_gift_des) {
            ((TextView) divider).setTextColor(ToastUtils.getColor2(divider.getContext(), isDark ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
        } else if (id == R.id.adv_gift_skip) {
            int radius = WindowUtils.dpToPx(divider.getContext(), 40);
            divider.setBackground(DrawableUtil.createRoundedDrawable(
                    ToastUtils.getColor2(divider.getContext(), isDark ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green),
                    radius, 0x26FFFFFF));
        } else if (id == R.id.adv_rate_title) {
            ((TextView) divider).setTextColor(ToastUtils.getColor2(divider.getContext(), isDark ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
        } else if (id == R.id.adv_rate_details) {
            ((TextView) divider).setTextColor(ToastUtils.getColor2(divider.getContext(), isDark ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
        } else if (id == R.id.adv_rate_rate || id == R.id.adv_rate_later) {
            // Both buttons get the same rounded 8 dp background with a faint border, and a color
            // state list whose second color appears in the disabled state of the rate button.
            divider.setBackground(DrawableUtil.createRoundedDrawable(isDark ? 0x1AFFFFFF : 0xFFEEEEEE,
                    WindowUtils.dpToPx(activity, 8), isDark ? 0x1AFFFFFF : 0x1A000000));
            ((TextView) divider).setTextColor(isDark ? StateColors.createColorStateList(0xFFFFFFFF, 0x80FFFFFF) : StateColors.createColorStateList(0xFF4D4D4D, 0x604D4D4D));
        }
    }

    /**
     * Builds the content from scratch, so it can be called again on an orientation change; every
     * listener, the star bar and the gift stub are set up again on the new views.
     */
    private void initViews(boolean isDark) {
        setContentView(landscape ? R.layout.adv_rate_dialog_land : R.layout.adv_rate_dialog);
        emojiView = findViewById(R.id.adv_rate_emoji);
        // A new StarRatingBar starts a new staggered pop of the stars each time the layout is
        // rebuilt.
        starBar = new StarRatingBar(findViewById(R.id.adv_rate_star_container));
        starBar.setListener(this);
        rateButton = findViewById(R.id.adv_rate_rate);
        // The rate button stays disabled until onRate runs for a tapped star.
        rateButton.setEnabled(false);
        TextView laterButton = findViewById(R.id.adv_rate_later);
        rateButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        ConfigurationLinearLayout container = findViewById(R.id.adv_rate_container);
        container.setConfigurationListener(this);
        // If the current configuration disagrees with landscape, this calls initViews once more;
        // the recursion stops because landscape is updated before that call.
        onConfigChanged(activity.getResources().getConfiguration());

        GiftEntity gift = this.gift;
        if (gift != null) {
            ViewStub stub = findViewById(R.id.adv_rate_stub);
            // A ViewStub loses its parent once it has been inflated, so this check skips a stub
            // that has already been used.
            if (stub != null && stub.getParent() != null) {
                View view = stub.inflate();
                if (view != null) {
                    ImageView giftIcon = view.findViewById(R.id.adv_gift_icon);
                    TextView giftTitle = view.findViewById(R.id.adv_gift_title);
                    TextView giftDesc = view.findViewById(R.id.adv_gift_des);
                    PermissionUtil.loadImage(giftIcon, gift.getIconPath());
                    giftTitle.setText(gift.getTitle());
                    giftDesc.setText(gift.getDetails());
                    // onClick finds the gift through this tag, which tells the gift view apart
                    // from the two buttons.
                    view.setTag(R.id.adv_gift_icon, gift);
                    view.setOnClickListener(this);
                }
            }
        }

        // Walk the view tree breadth-first and style every view that has an id.
        LinkedList<ViewGroup> containers = new LinkedList<>();
        // The root is queued so that it is styled as well; a child ViewGroup that has an id is
        // styled once as a child and again when it is taken from the queue.
        containers.add(container);
        while (!containers.isEmpty()) {
            ViewGroup group = containers.remove(0);
            if (group.getId() != 0) {
                applyColors(group, group.getId(), isDark);
            }

            for (int i = 0, N = group.getChildCount(); i < N; i++) {
                View divider = group.getChildAt(i);
                if (divider.getId() != 0) {
                    applyColors(divider, divider.getId(), isDark);
                }
                if (divider instanceof ViewGroup) {
                    containers.add((ViewGroup) divider);
                }
            }
        }
    }

    /**
     * Called by StarRatingBar with the tapped star's position 0..4.
     */
    public final void onRate(int rating) {
        if (OnlineCategoryParser.isDebug())
            Log.i("RateDialog", "onRate index:" + rating);
        // A negative rating falls back to the last emoji; otherwise the modulo keeps the index
        // inside the array, so rating 3 maps to emojiIcons[3].
        int emojiIcon = emojiIcons[4];
        if (rating >= 0) {
            emojiIcon = emojiIcons[rating % emojiIcons.length];
        }
        emojiView.setImageResource(emojiIcon);
        View view = emojiView;
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
            scaleAnimation.setInterpolator(new EmojiInterpolator());
            scaleAnimation.setDuration(300);
        }
        view.startAnimation(scaleAnimation);
        rateButton.setEnabled(true);

        Context context = getContext();
        // Ratings 3 and 4 (the fourth and fifth stars) count as positive: rate ads are enabled,
        // the store listing for this package is opened, and the dialog closes at once without the
        // rate button.
        if (rating >= 3) {
            AdConfig.setRateAdEnabled(true);
            AdStateManager.scheduleReset();
            AdStateManager.setCanLoad(false);
            AdManager.getInstance();
            String packageName = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            if (DrawableUtil.openUrl(context, packageName)) {
                // The feedback toast appears only when openUrl reports that the page was opened.
                ToastUtils.showGiftFeedbackToast(context);
            }
            dismissCurrent();
            // rate=true, exit=false, so notifyCallback asks the exit shower not to exit.
            scheduleCallback(true, false);
        }
    }

    @Override
    public final void onConfigChanged(Configuration configuration) {
        // Also called directly from initViews, so this compares against the orientation the
        // current layout was built for.
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (landscape != isLandscape) {
            landscape = isLandscape;
            initViews(isDark);
        }
    }

    @Override
    public final void show() {
        // The window attributes are changed after super.show(), once the window exists.
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            // -1 is MATCH_PARENT, so the sheet spans the full width along the bottom edge.
            attrs.width = -1;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.horizontalMargin = 0F;
            attrs.dimAmount = 0.6F;
            // Zero turns off the window's enter and exit animations.
            attrs.windowAnimations = 0;
            window.setAttributes(attrs);
            // Replaces the transparent background set above with the themed dialog background.
            window.setBackgroundDrawableResource(isDark ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
        }
    }

    /**
     * Closes whichever instance is current, whatever activity owns it.
     */
    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            // Ignored: the window may already be gone.
        } finally {
            // Runs even when dismiss throws, so current never keeps pointing at a window that
            // failed to close.
            current = null;
        }
    }

    /**
     * Closes the current dialog only if it belongs to the given activity, leaving a dialog owned
     * by another activity open.
     */
    public static void dismissFor(Activity activity) {
        try {
            if (current != null && current.activity == activity) {
                current.dismiss();
                current = null;
            }
        } catch (Exception e) {
            // Ignored: the window may already be gone.
        }
    }

    /**
     * Posts the callback 50 ms later on the UI-thread executor, so it runs after dismissCurrent
     * has returned.
     */
    private void scheduleCallback(boolean rate, boolean exit) {
        UiThreadExecutor.getInstance().postDelayed(() -> {
            RateDialog.notifyCallback(this, rate, exit);
        }, 50L);
    }

    /**
     * The third argument is passed on as isDark.
     */
    public static void showDialog(Activity activity, ExitAdRequest exitAdRequest, boolean defaultAd, boolean showGift, boolean fromAd) {
        // A dialog cannot be shown for an activity that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            current = new RateDialog(activity, exitAdRequest, defaultAd, showGift, fromAd);
            current.show();
        }
    }

    @Override
    public final void onBackPressed() {
        dismissCurrent();
        scheduleCallback(false, true);
    }

    @Override
    public final void onClick(View view) {
        if (R.id.adv_rate_later == view.getId()) {
            // The rate-tip toast and the ad-state reset happen only if a star was tapped; with
            // nothing selected, later just closes the dialog.
            if (starBar.getSelectedIndex() >= 0) {
                ToastUtils.showShortToast(getContext(), R.string.adv_rate_tip_2);
                AdConfig.setRateAdEnabled(false);
                AdStateManager.cancelScheduledReset();
                // The ad can load again only when the dialog was not opened from an ad.
                AdStateManager.setCanLoad(!fromAd);
            }
            dismissCurrent();
            scheduleCallback(false, true);
        } else if (R.id.adv_rate_rate == view.getId()) {
            // Runs only for ratings 0..2, since ratings 3 and 4 already closed the dialog in
            // onRate and the button starts disabled.
            ToastUtils.showShortToast(getContext(), R.string.adv_rate_tip_2);
            AdConfig.setRateAdEnabled(false);
            AdStateManager.cancelScheduledReset();
            AdStateManager.setCanLoad(!fromAd);
            dismissCurrent();
            scheduleCallback(true, false);
        } else {
            // Any other click comes from the inflated gift view, whose tag holds its GiftEntity.
            Object tag = view.getTag(R.id.adv_gift_icon);
            if (tag instanceof GiftEntity) {
                GiftEntity gift = (GiftEntity) tag;
                AppState.getInstance().openGift(gift);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Undoes the increment in onShow.
        AdStateManager.decrementDepth();
        // Clears current only if it still points at this dialog, so a newer dialog held in current
        // is kept.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AdStateManager.incrementDepth();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && activity != null) {
            // The orientation is checked again on regaining focus, in case the rotation happened
            // without a configuration callback.
            boolean isLandscape = ScreenUtils.isLandscape(activity);
            if (landscape != isLandscape) {
                landscape = isLandscape;
                initViews(isDark);
            }
        }
    }

}
