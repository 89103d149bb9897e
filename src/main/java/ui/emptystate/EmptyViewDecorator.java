package ui.emptystate;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.drawable.DrawableUtil;

import app.log.WindowUtils;
import app.theme.ThemeOrCallback;

import viewtag.ViewTagHandler;

/**
 * Styles the empty-state views by their tag for a light or dark theme. The button gets a text
 * color and a rounded outline filled with the theme's box color, and the image gets a tint.
 * Returning true marks the view as handled, and false leaves any other tag untouched.
 */
final class EmptyViewDecorator implements ViewTagHandler {

    @Override
    public boolean handleTag(View view, ThemeOrCallback info, Object tag) {
        if ("emptyButton".equals(tag)) {
            TextView tv = (TextView) view;
            // The text and stroke use translucent black on light themes and translucent white
            // otherwise, so the button follows the theme.
            tv.setTextColor(info.isLight() ? 0x8A000000 : 0xB3FFFFFF);

            // The corner radius is 4dp and the stroke width is 1dp, both converted to pixels for
            // this view's context.
            Drawable bg = DrawableUtil.createRoundedStroke(
                    WindowUtils.dpToPx(view.getContext(), 4.0F),
                    WindowUtils.dpToPx(view.getContext(), 1.0F),
                    info.isLight() ? 0x8A000000 : 0xB3FFFFFF,
                    info.getBoxFillColor()
            );
            view.setBackground(bg);
            return true;
        }
        if ("empty_image".equals(tag)) {
            ImageView iv = (ImageView) view;
            // The tint only recolors the drawn image, so the resource set by EmptyView stays in
            // place. The image is lighter than the button on both themes.
            ImageViewCompat.setImageTintList(iv,
                    ColorStateList.valueOf(info.isLight() ? 0x66000000 : 0x80FFFFFF));
            return true;
        }
        return false;
    }
}
