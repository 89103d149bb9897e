/*
 * Draws a small square badge with a count taken from the AppState singleton, and keeps it in sync
 * while the view is attached. Attaching reads the current count once and then registers for change
 * callbacks, and detaching unregisters. A positive count replaces the text and shows the view.
 * Zero or less only hides it with INVISIBLE, so its layout space is kept and the old text stays.
 * The square's side comes from the text's line height plus padding, and longer text is drawn
 * smaller so it fits.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.config.PermissionUtil;
import app.prinolia.DataChangeListener;
import appwall.AppState;

public class AppWallCountView extends View implements DataChangeListener {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 16f;
    private float padding = 6f;
    /**
     * Shown only until onDataChanged sees a positive count or setCount replaces it.
     */
    private String countText = "7";

    @Override
    public void onDataChanged() {
        int count = AppState.getInstance().getCount();
        if (count > 0) {
            countText = String.valueOf(count);
            invalidate();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the text and redraws but leaves visibility alone; AppWallView uses this together
     * with its own visibility handling.
     */
    public void setCount(String count) {
        countText = count;
        invalidate();
    }

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PermissionUtil.APP_WALL_COUNT_ATTRS);
        // Index 1 of the styled attributes is the text size and index 0 the padding; getDimension
        // returns pixels, while the fallbacks 16 and 6 are used as pixel values as they stand.
        textSize = typedArray.getDimension(1, textSize);
        padding = typedArray.getDimension(0, padding);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the current count before registering, so the badge is correct even if no change
        // callback ever arrives.
        onDataChanged();
        AppState.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppState.getInstance().removeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Both measure specs get the same EXACTLY width, so the parent's constraints are ignored
        // and the view is always square; for example ascent -12 and descent 4 give ceil(16) + 6
        // padding = 22 px each way.
        int width = (int) ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + padding);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String desc = countText;
        // Text of two or more characters, such as "12", is drawn at 72% of textSize to fit the
        // square, and shorter text uses the full size. The baseline is the vertical centre, minus
        // the descent, plus half the font's top-to-bottom height; the 0.5 and 2 px offsets nudge
        // each case.
        if (desc != null && desc.length() > 1) {
            paint.setTextSize(textSize * 0.72f);
            float baseX = getWidth() / 2f;
            float baseY = getHeight() / 2f - paint.getFontMetrics().descent + (paint.getFontMetrics().bottom - paint
                    .getFontMetrics().top) / 2f;
            canvas.drawText(desc, baseX, baseY - 0.5f, paint);
        } else {
            paint.setTextSize(textSize);
            float baseX = getWidth() / 2f - 0.5f;
            float baseY = getHeight() / 2f - paint.getFontMetrics().descent + (paint.getFontMetrics().bottom - paint
                    .getFontMetrics().top) / 2f;
            canvas.drawText(desc, baseX, baseY - 2f, paint);
        }
    }
}
