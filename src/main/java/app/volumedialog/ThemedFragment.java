/*
 * Dialog fragment base that styles its views from the current theme object supplied by
 * ViewTagWalker. onViewCreated walks the view tree and hands tagged views to handleTag, which maps
 * a fixed set of string tags to text colors, tints, backgrounds and dividers. createBackground
 * takes the dialog background from the same theme object. Whether the theme is a PopupMenuTheme
 * decides between white and black overlays at the same low alpha for item backgrounds and
 * dividers.
 */
package app.volumedialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import app.drawable.DrawableUtil;
import app.log.StateColors;
import app.theme.PopupMenuTheme;
import app.theme.ThemeOrCallback;
import ui.base.BaseDialogFragment;
import viewtag.ViewTagHandler;
import viewtag.ViewTagWalker;

public abstract class ThemedFragment extends BaseDialogFragment implements ViewTagHandler {

    /**
     * Returns true for each known tag even when the view's type matches none of that tag's
     * branches, and false for any other tag; the title, message and button cases only touch the
     * view types they check for.
     */
    @Override
    public boolean handleTag(View view, ThemeOrCallback menuInfo, Object tag) {
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(menuInfo.getTitleTextColor());
            } else if (view instanceof ImageView) {
                // Image views get the title color as a single-color tint list that applies in
                // every state.
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(menuInfo.getTitleTextColor()));
            }
            return true;
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(menuInfo.getBodyTextColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(menuInfo.getBodyTextColor()));
            }
            return true;
        } else if ("dialogButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(menuInfo.getAccentColor());
                // 0x1A is alpha 26 of 255, about 10%: a PopupMenuTheme gets a white item
                // background, any other theme a black one.
                view.setBackground(DrawableUtil.createItemBackground(menuInfo instanceof PopupMenuTheme ? 0x1AFFFFFF : 0x1A000000));
            }
            return true;
        } else if ("dialogItemBackground".equals(tag)) {
            view.setBackground(DrawableUtil.createItemBackground(menuInfo instanceof PopupMenuTheme ? 0x1AFFFFFF : 0x1A000000));
            return true;
        } else if ("dialogItem".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(menuInfo.getTitleTextColor());
                view.setBackground(DrawableUtil.createItemBackground(menuInfo instanceof PopupMenuTheme ? 0x1AFFFFFF : 0x1A000000));
            }
            return true;
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, StateColors.createSelectedColorList(menuInfo.getBodyTextColor(), menuInfo.getAccentColor()));
            } else if (view instanceof AppCompatCheckBox) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                checkBox.setTextColor(menuInfo.getBodyTextColor());
                // ColorStateList uses the first state set that matches, so the checked entry must
                // come before the fallback entry or the accent color would never show.
                int[][] states = {StateColors.CHECKED_STATE, StateColors.EMPTY_STATE};
                int[] colors = {menuInfo.getAccentColor(), menuInfo.getBodyTextColor()};
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
            }
            return true;
        } else if ("dialogDividerColor".equals(tag)) {
            if (view instanceof ListView) {
                ListView listView = ((ListView) view);
                // 0x0D is alpha 13 of 255, about 5%, for a faint divider; views other than
                // ListView get the same color as their background.
                listView.setDivider(new ColorDrawable(menuInfo instanceof PopupMenuTheme ? 0x0DFFFFFF : 0x0D000000));
            } else {
                view.setBackgroundColor(menuInfo instanceof PopupMenuTheme ? 0x0DFFFFFF : 0x0D000000);
            }
            return true;
        } else if ("dialogEditText".equals(tag)) {
            // A view with this tag must be an EditText; it is cast without a type check.
            EditText editText = (EditText) view;
            int textColor = menuInfo.getTitleTextColor();
            int accentColor = menuInfo.getAccentColor();
            editText.setTextColor(textColor);
            // Hint is the text color at alpha 0x80 (128, about 50%); selection highlight is the
            // accent at 0x4D (77, about 30%).
            editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 0x80));
            editText.setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 0x4D));

            Drawable background = editText.getBackground();
            if (background != null) {
                // DrawableCompat.wrap returns a drawable that accepts a tint list across platform
                // versions, so the tint below applies to the field's underline.
                background = DrawableCompat.wrap(background);
                int normalColor = ColorUtils.setAlphaComponent(textColor, 0x4D);
                // Focus is listed first, so a focused field shows the accent; any other enabled
                // state shows the text color at about 30% alpha.
                int[][] states = {StateColors.FOCUSED_STATE, StateColors.ENABLED_STATE};
                int[] colors = {accentColor, normalColor};
                DrawableCompat.setTintList(background, new ColorStateList(states, colors));
            }
        } else if (tag.equals("seekbar")) {
            // A view with this tag must be a SeekBar; it is cast without a type check.
            SeekBar seekBarView = (SeekBar) view;
            // isLight() picks a black track at alpha 0x26 (about 15%); otherwise the track is white
            // at 50%.
            int bgColor = menuInfo.isLight() ? 0x26000000 : 0x80FFFFFF;
            Drawable barDrawable = DrawableUtil.createSeekBarDrawable(bgColor, menuInfo.getAccentColor(), 5);
            seekBarView.setProgressDrawable(barDrawable);
            // On API 23 and below the bar's own background is cleared as well as the progress
            // drawable replaced.
            if (Build.VERSION.SDK_INT <= 23) {
                seekBarView.setBackground(null);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected Drawable createBackground() {
        // The dialog background comes from the current theme object rather than a fixed drawable.
        return ViewTagWalker.getInstance().getMenuInfo().getDialogBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewTagWalker walker = ViewTagWalker.getInstance();
        // Each tagged view in the new tree is passed to handleTag with the current theme object.
        walker.applyToTree(view, walker.getMenuInfo(), this);
    }
}
