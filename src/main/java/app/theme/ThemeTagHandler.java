package app.theme;

import android.view.View;
import android.widget.TextView;

import viewtag.ViewTagHandler;

/**
 * The theme's own tag handler: colours the text of views tagged as a title, a message or a
 * button in the theme's title, body and accent colours.
 */
public final class ThemeTagHandler implements ViewTagHandler {

    @Override
    public final boolean handleTag(View view, ThemeOrCallback menuInfo, Object tag) {
        if (!(view instanceof TextView)) {
            return false;
        }
        if ("dialogTitle".equals(tag)) {
            ((TextView) view).setTextColor(menuInfo.getTitleTextColor());
        } else if ("dialogMessage".equals(tag)) {
            ((TextView) view).setTextColor(menuInfo.getBodyTextColor());
        } else if ("dialogButton".equals(tag)) {
            ((TextView) view).setTextColor(menuInfo.getAccentColor());
        } else {
            return false;
        }
        return true;
    }
}
