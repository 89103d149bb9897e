/*
 * Draws a volume meter of 50 bars that grow taller from left to right, with a "0%" label at the
 * lower left and a "500%" label at the upper right. The first filledCount bars use the theme color
 * and the rest use translucent black. Paints and label sizes are set once in the constructors. Bar
 * width and left offset are worked out from the view width on the first draw and then kept.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.log.WindowUtils;
import app.theme.ThemeManager;

public class VolumeEditView extends View {

    private Paint activePaint;      // 活动颜色画笔
    private Paint inactivePaint;    // 非活动颜色画笔
    private int barCount = 50;      // 条的数量
    private int barGap = 4;         // 条之间的间隙
    private int filledCount = 10;   // 活跃的条数
    private int barWidth = 0;       // 自适应宽度
    private Paint textPaint;        // 音量字体颜色
    private Paint endTextPaint;
    private int bottomMargin = 20;
    /**
     * endTextWidth and endTextHeight hold the pixel size of the "500%" label; they are used to
     * place it and to keep room for it above the tallest bar.
     */
    private int endTextWidth;
    private int endTextHeight;
    private int leftOffset = 0; // 左边偏移量

    public VolumeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VolumeEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    // 初始化画笔
    private void initPaints() {
        // Replaces the field default of 4, so the gap actually used is 5 px.
        barGap = 5;

        activePaint = new Paint();
        activePaint.setColor(ThemeManager.getInstance().getMenuInfo().getThemeColor());
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setAntiAlias(true);


        inactivePaint = new Paint();
        inactivePaint.setColor(0x2F000000);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0x66FFFFFF);
        textPaint.setTextSize(WindowUtils.spToPx(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.LEFT);

        endTextPaint = new Paint();
        endTextPaint.setAntiAlias(true);
        endTextPaint.setColor(0x66FFFFFF);
        endTextPaint.setTextSize(WindowUtils.spToPx(getContext(), 12));
        endTextPaint.setTextAlign(Paint.Align.LEFT);

        Rect textRect0 = new Rect();
        textPaint.getTextBounds("0%", 0, 2, textRect0);

        Rect textRect = new Rect();
        endTextPaint.getTextBounds("500%", 0, 4, textRect);
        this.endTextWidth = textRect.right - textRect.left;
        Paint.FontMetrics fontMetrics = endTextPaint.getFontMetrics();
        // FontMetrics.top is negative (above the baseline), so -top + bottom is the full line
        // height.
        this.endTextHeight = (int) (0 - fontMetrics.top + fontMetrics.bottom);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算条宽
        if (barWidth <= 0) {
            // Computed while not positive; with a width of 1000, (1000 - 5*49)/50 = 755/50 = 15 px
            // under integer division. A width of 0 gives -4, so it is computed again on the next
            // draw.
            barWidth = (getWidth() - (barGap * (barCount - 1))) / barCount;
        }
        if (leftOffset == 0) {
            // Splits the leftover width to center the bars; continuing the example, 1000 - (50*15
            // + 49*5) = 5, so leftOffset = 2. A result of 0 is computed again on every draw.
            leftOffset = (getWidth() - ((barCount) * barWidth + (barCount - 1) * barGap)) / 2;
        }

        // 高度递增的画条
        float dx = (float) (getHeight() - (bottomMargin + endTextHeight + 20)) / (barCount - 1);
        // The baseline sits at height - 40, which is 20 px above the top of bar 0.
        canvas.drawText("0%", leftOffset, getHeight() - (bottomMargin + 20), textPaint);
        // A baseline at endTextHeight puts the label at the top, inset from the right by the same
        // offset as the bars on the left.
        canvas.drawText("500%", getWidth() - leftOffset - endTextWidth, endTextHeight, endTextPaint);

        // 高度递增的画条
        for (int i = 0; i < barCount; i++) {
            int left = leftOffset;
            int top;
            if (i > 0) {
                left = left + i * barWidth + i * barGap;
                // dx spreads the height left after the margins and label over 49 steps, so the top
                // of bar 49 works out to exactly endTextHeight + 20 from the top of the view.
                top = (int) (getHeight() - (i * dx + bottomMargin));
            } else {
                // Bar 0 is a strip exactly bottomMargin tall.
                top = getHeight() - bottomMargin;
            }
            int right = left + barWidth;
            int bottom = getHeight();
            Rect rect = new Rect(left, top, right, bottom);
            // With filledCount at 10, bars 0 to 9 are active and bars 10 to 49 are inactive.
            Paint paint = (i < filledCount) ? activePaint : inactivePaint;
            canvas.drawRect(rect, paint);
        }
    }
}
