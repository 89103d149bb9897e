/*
 * Custom view that draws a circular download indicator. It always draws a background ring, plus a
 * down arrow, a two-stroke mark, or a progress arc with percent text depending on the state. The
 * constructor sets state to INIT, showProgress switches it to PROGRESS, and GONE draws nothing.
 * setProgress stores a fraction and its label, onSizeChanged fits the ring's square to the padded
 * size, and onDraw reads both.
 */
package com.prisario.ringtone.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.log.WindowUtils;

public class DownloadProgressView extends View {

    /**
     * Drawing states read by onDraw. The constructor sets INIT and showProgress sets PROGRESS.
     */
    private static final int INIT = 0, COMPLETE = 1, PROGRESS = 2, GONE = 3;
    private int state;
    private float progress;
    private String progressText;
    private int backgroundColor;
    private int progressColor;
    private Paint strokePaint;
    private RectF arcRect;
    private Paint textPaint;

    public DownloadProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        state = INIT;
        progress = 0;
        progressText = "0%";
        backgroundColor = -855638017;
        progressColor = -12517496;
        // The ring, arrow, mark and arc all share this 3dp stroke paint, and onDraw changes its
        // color on each pass.
        float strokeWidth = WindowUtils.dpToPx(getContext(), 3.0F);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The label size is 10sp, converted with the display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        invalidate();
        arcRect = new RectF();
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        // progress is a fraction from 0 to 1, and the label truncates: 0.456 shows "45%" and 1.0
        // shows "100%".
        this.progressText = (int) (progress * 100) + "%";
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (GONE == state) {
            return;
        }
        strokePaint.setColor(backgroundColor);
        // The full ring starts at 270 degrees, the top, because Canvas angles run clockwise from
        // the 3 o'clock position.
        canvas.drawArc(arcRect, 270, 360f, false, strokePaint);
        if (state == INIT) {
            int centerX = getWidth() / 2;
            // The arrow shaft spans the middle 40% of the height. For a height of 50 the shaft
            // runs from 15 to 35, and two head strokes go back 10px from the bottom point.
            float arrowLength = getHeight() * 0.4f;
            float top = (getHeight() - arrowLength) / 2.0f;
            float bottom = (getHeight() + arrowLength) / 2.0f;
            canvas.drawLine(centerX, top, centerX, bottom, strokePaint);
            canvas.drawLine(centerX, bottom, centerX - 10, bottom - 10, strokePaint);
            canvas.drawLine(centerX, bottom, centerX + 10, bottom - 10, strokePaint);
        } else if (COMPLETE == state) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // One stroke of 25% of the height goes straight up from the center. A second stroke of
            // 28% is drawn after rotating the canvas 115 degrees about the center, and save and
            // restore keep that rotation off later drawing.
            float lineLength = getHeight() * 0.25f;
            float lineLength2 = getHeight() * 0.28f;
            canvas.drawLine(centerX, centerY, centerX, centerY - lineLength, strokePaint);
            canvas.save();
            canvas.rotate(115f, centerX, centerY);
            canvas.drawLine(centerX, centerY, centerX, centerY - lineLength2, strokePaint);
            canvas.restore();
        } else if (PROGRESS == state) {
            strokePaint.setColor(progressColor);
            // The arc sweeps clockwise from the top, so progress 0.25 gives 90 degrees, a quarter
            // ring.
            float sweepAngle = progress * 360;
            canvas.drawArc(arcRect, 270, sweepAngle, false, strokePaint);
            if (progressText != null) {
                // The label is drawn in the ring's background color, centered horizontally and
                // vertically centered on half the height.
                textPaint.setColor(backgroundColor);
                canvas.drawText(progressText, getWidth() / 2, WindowUtils.getTextCenterY(textPaint, getHeight() / 2), textPaint);
            }
        }

    }

    public final void showProgress() {
        // Once the state is already PROGRESS, further calls do nothing.
        if (state != PROGRESS) {
            state = PROGRESS;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The square's side is the smaller padded dimension, centered in the full view. With
        // w=100, h=80 and no padding, size is 80 and the rect runs from 10,0 to 90,80.
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        arcRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

}
