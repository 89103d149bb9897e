/*
 * Fills the view with a faint background and draws a darker block from the left whose width is the
 * played fraction of a duration. setDurationAndPosition stores the duration and position and
 * rebuilds both rectangles, setPlayProgress moves only the played block using the stored duration,
 * and onSizeChanged rebuilds both from the stored values at the new size.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class AudioPlayProgressView extends View {

    private Paint bgPaint, progressPaint;
    private Rect bgRect, progressRect;
    private int viewWidth, viewHeight;
    /**
     * Kept so the rectangles can be recomputed after a resize; setPlayProgress does not update
     * position.
     */
    private long duration, position;

    public AudioPlayProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint = new Paint();
        progressPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#2047abff"));
        progressPaint.setColor(Color.parseColor("#4047abff"));

        bgRect = new Rect();
        progressRect = new Rect();
    }

    public void setPlayProgress(long progress) {
        int progressWidth = 0;
        if (duration > 0) {
            // Long arithmetic before the cast, e.g. width 1080, progress 30000 and duration 120000
            // give 270 px; a duration of 0 or less leaves the block empty.
            progressWidth = (int) (viewWidth * progress / duration);
        }
        progressRect.left = 0;
        progressRect.right = progressWidth;
        progressRect.bottom = viewHeight;
        progressRect.top = 0;
        postInvalidate();
    }

    public void setDurationAndPosition(long duration, long position) {
        this.duration = duration;
        this.position = position;
        updateRects(duration, position);
    }

    public void updateRects(long duration, long position) {
        int progressWidth = 0;
        if (duration > 0) {
            progressWidth = (int) (viewWidth * position / duration);
        }
        // Only this method sets the background rectangle, so it stays empty until it runs with a
        // known size.
        bgRect.left = 0;
        bgRect.right = viewWidth;
        bgRect.top = 0;
        bgRect.bottom = viewHeight;

        progressRect.left = 0;
        progressRect.right = progressWidth;
        progressRect.bottom = viewHeight;
        progressRect.top = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bgRect, bgPaint);
        canvas.drawRect(progressRect, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Rebuilds from the stored values so the bar keeps its proportions at the new size.
        updateRects(duration, position);
    }
}
