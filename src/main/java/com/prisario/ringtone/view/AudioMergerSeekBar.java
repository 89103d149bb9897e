/*
 * Draws a thin horizontal progress bar: a full-width rounded background strip with a theme-colored
 * strip over it whose width is a percentage of the view width. onSizeChanged captures the width
 * and bar thickness, setProgress rebuilds both rectangles from them and requests a redraw, and
 * onDraw only paints the stored rectangles.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.WindowUtils;

public class AudioMergerSeekBar extends View {

    private Paint bgPaint, progressPaint;
    private RectF bgRect, progressRect;
    private int width, marginPx;
    private Context context;
    /**
     * Only the first size change builds the initial empty bar; later size changes keep the old
     * rectangles until setProgress is called again.
     */
    private boolean firstMeasure = true;

    public AudioMergerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(context.getResources().getColor(R.color.blue_tran2));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(context.getResources().getColor(R.color.theme_color));

        bgRect = new RectF();
        progressRect = new RectF();
    }

    public AudioMergerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Bar thickness: both rectangles are 4dp tall from the top of the view, whatever the view
        // height.
        marginPx = WindowUtils.dpToPx(context, 4);
        if (firstMeasure) {
            setProgress(0);
            firstMeasure = false;
        }
    }

    public void setProgress(int progress) {
        bgRect.left = 0;
        bgRect.right = width;
        bgRect.top = 0;
        bgRect.bottom = marginPx;

        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.bottom = marginPx;
        // Integer math on a 0–100 percentage, e.g. width 500 and progress 37 give 18500 / 100 =
        // 185 px; before the first size change width is 0, so the bar is empty.
        progressRect.right = width * progress / 100;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, 4, 4, bgPaint);
        canvas.drawRoundRect(progressRect, 4, 4, progressPaint);
    }
}
