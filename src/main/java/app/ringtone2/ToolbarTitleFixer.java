package app.ringtone2;

import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import java.lang.reflect.Field;

import app.log.AppLog;
import app.log.WindowUtils;

/**
 * One-shot pre-draw listener. It reaches the Toolbar's private title view by reflection, lets it
 * use up to two lines, and turns on uniform auto-sizing. The text can then shrink by about 2sp to
 * fit. If the field cannot be read, or is not an AppCompatTextView, nothing is changed.
 */
final class ToolbarTitleFixer implements ViewTreeObserver.OnPreDrawListener {

    final Toolbar toolbar;

    ToolbarTitleFixer(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onPreDraw() {
        Toolbar tb = toolbar;
        // The listener removes itself first, so the setup happens only once even though onPreDraw
        // fires on every frame.
        tb.getViewTreeObserver().removeOnPreDrawListener(this);

        AppCompatTextView tv = null;
        try {
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            Object o = field.get(tb);
            if (o instanceof AppCompatTextView) {
                tv = (AppCompatTextView) o;
            }
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
        }

        if (tv != null) {
            tv.setSingleLine(false);
            tv.setMaxLines(2);
            // The top of the auto-size range is the existing auto-size maximum, or the current
            // text size when none is set.
            int size = TextViewCompat.getAutoSizeMaxTextSize(tv);
            if (size <= 0) {
                size = (int) tv.getTextSize();
            }
            int spacing = WindowUtils.spToPx(tb.getContext(), 2.0F);
            try {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                // The range runs from size minus 2sp up to size, in steps of half of 2sp. If 2sp
                // is 6px and size is 60px, the text may take 54, 57 or 60px.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv,
                        size - spacing,
                        size,
                        spacing / 2, android.util.TypedValue.COMPLEX_UNIT_PX);
                TextViewCompat.setLineHeight(tv, (int) tv.getTextSize());
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
            }
        }

        // Returning false cancels this draw pass, so the next frame is drawn with the new line and
        // size settings.
        return false;
    }
}
