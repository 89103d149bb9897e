/*
 * Draws a time seekbar with a base track, a coloured part filled up to a round knob, and an mm:ss
 * label at each end, and turns touches and playback updates into knob positions. init sizes the
 * side padding from the label width, and onSizeChanged derives the track length from that padding.
 * Every conversion between position and time shares curX, padding, length and totalTime.
 * setProgress and updateProgress do nothing until setTime gives a non-zero totalTime. Drags are
 * reported to an onProgressListener through start, progress and stop callbacks.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;

import app.log.AppLog;
import app.log.WindowUtils;

public class VTCustomSeekbar extends View {

    private int padding;
    private int baseColor;
    private int pathColor;
    private float textSize;
    private int indicateColor;
    private int indicateRadius;
    private Paint pathPaint;
    private Paint textPaint;
    private Paint indicatePaint;
    /**
     * X of an accepted down inside the track; 0 means no drag is in progress, and the
     * release-outside branch of onTouchEvent relies on that.
     */
    private int downX = 0;
    private int textWidth;
    private int textPadding;
    private int linePadding;
    /**
     * Knob centre in view pixels; touch handling keeps it between padding and width - padding.
     */
    private int curX;
    private int curY;
    private int width;
    private int height;
    /**
     * Track length in pixels, the width minus padding on both sides, set in onSizeChanged.
     */
    private int length;
    /**
     * startTime feeds the left label, endTime the right label, and totalTime scales knob position
     * to time.
     */
    private long startTime, endTime, totalTime;
    private onProgressListener mOnProgressListener;

    // Formats a time in milliseconds as mm:ss
    private String calculateTime(long timeMillis) {
        // Example: 125000 ms gives second 125, then min 2 and second 5, so the result is "02:05";
        // integer division drops any part below one second.
        int second = (int) (timeMillis / 1000);
        int min = second / 60;
        second = second % 60;
        String minStr, secondStr;
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }
        return minStr + ":" + secondStr;
    }

    public VTCustomSeekbar(Context context) {
        this(context, null);
    }

    public VTCustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VTCustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private long calculateProgress() {
        // The knob's offset from the track start is divided by the track length with divide_long,
        // multiplied by totalTime and truncated to long.
        long progress = (long) (BigDecimalUtils.divide_long(curX - padding, length) * totalTime);
        AppLog.logDebug("calculateProgress", "curX==" + curX + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
        return progress;
    }

    // A touch counts when it lies inside the track horizontally and near the line vertically
    private boolean checkBound(int x, int y) {
        if (x > padding && x < width - padding) {
            // The band reaches ten knob radii above and below the centre line, so with a 12 px
            // radius a touch within 120 px of the line counts.
            return y > height / 2 - indicateRadius * 10 && y < indicateRadius * 10 + height / 2;
        }
        return false;
    }

    private void init(Context context, AttributeSet attrs) {

        indicateRadius = WindowUtils.dpToPx(context,12);
        padding = indicateRadius;
        baseColor = getResources().getColor(R.color.vt_white_alpha_50);

        textPadding = WindowUtils.dpToPx(context,6);
        linePadding = WindowUtils.dpToPx(context,8);
        // Styled attributes override the track colour, knob colour, knob radius and label size;
        // any that are absent fall back to resources, 4 sp and 10 sp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VTCustomSeekbar);
        pathColor = typedArray.getColor(R.styleable.VTCustomSeekbar_color_seekbar, getResources().getColor(R.color.vt_theme_color));
        indicateColor = typedArray.getColor(R.styleable.VTCustomSeekbar_indicate_color_seekbar, getResources().getColor(R.color.vt_white));
        // This radius replaces the 12 dp value set above, so both the drawn knob and the final
        // padding use it.
        indicateRadius = (int) typedArray.getDimension(R.styleable.VTCustomSeekbar_indicate_radius_seekbar, WindowUtils.spToPx(context,4));
        textSize = typedArray.getDimension(R.styleable.VTCustomSeekbar_time_text_size, WindowUtils.spToPx(context,10));
        typedArray.recycle();

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(WindowUtils.dpToPx(getContext(),2));

        indicatePaint = new Paint();
        indicatePaint.setAntiAlias(true);
        indicatePaint.setColor(indicateColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(4);
        // The label slot width is measured on the five-character mm:ss template.
        textWidth = (int) textPaint.measureText("00:00");
        // Padding holds the label, the gap before it, the gap before the line and the knob radius,
        // so the knob at either end stays clear of the labels.
        padding = textWidth + textPadding + linePadding + indicateRadius;
    }

    public int getProgress() {
        return (int) calculateProgress();
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        pathPaint.setColor(baseColor);
        canvas.drawLine(padding, height / 2f, width - padding, height / 2f, pathPaint);
        pathPaint.setColor(pathColor);
        // Drawn after the base line so it covers the base from the track start up to the knob.
        canvas.drawLine(padding, height / 2f, curX, height / 2f, pathPaint);
        canvas.drawCircle(curX, curY, indicateRadius, indicatePaint);
        String text = calculateTime(startTime);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // bounds.top is negative above the baseline, so this value is the text centre relative to
        // the baseline; subtracting it from mid-height centres both labels on the track.
        float rectHalfHeight = (bounds.top + bounds.bottom) / 2.0f;
        canvas.drawText(text, textPadding, height / 2f - rectHalfHeight, textPaint);
        String endStr = calculateTime(endTime);
        // The end label is right-aligned textPadding in from the right edge.
        float endLeft = width - textPadding - textPaint.measureText(endStr);
        canvas.drawText(endStr, endLeft, height / 2f - rectHalfHeight, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the bounds checks in onTouchEvent and for drawing.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each resize puts the knob back at the track start. Example: w 1000 and padding 100 give
        // length 800 and curX 100.
        curX = padding;
        curY = h / 2;
        length = w - padding * 2;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Inside the track the knob follows the finger for every action, before the action is
        // examined.
        if (x >= padding && x <= width - padding) {
            curX = x;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (checkBound(x, y)) {
                        downX = x;
                        if (mOnProgressListener != null) {
                            mOnProgressListener.onStartTrackingTouch();
                        }
                    } else {
                        // A down outside the vertical band is consumed without starting a drag,
                        // and downX stays 0.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onProgress(calculateProgress());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onStopTrackingTouch(calculateProgress());
                    }
                    // Clears the drag marker so a later release outside the track is not reported.
                    downX = 0;
                    break;
                default:
                    break;
            }
            invalidate();
        } else {
            // Released outside the track after a drag started on it: clamp to the ends
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a drag that began on the track is finished here; x is clamped to the nearer
                // track end before the final progress is reported.
                if (downX > padding && downX < width - padding && downX != 0) {
                    if (x < padding) {
                        x = padding;
                    }
                    if (x > width - padding) {
                        x = width - padding;
                    }
                    curX = x;
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onStopTrackingTouch(calculateProgress());
                    }
                    downX = 0;
                }
            }
        }

        // Every event is consumed, so later move and up events of the gesture keep arriving.
        return true;
    }


    public void setIndicateColor(int indicateColor) {
        this.indicateColor = indicateColor;
        indicatePaint.setColor(indicateColor);
        invalidate();
    }

    public void setOnProgressListener(onProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }


    public void setProgress(int progress) {
        // With no total time set there is nothing to scale against, so the knob is left where it
        // is.
        if (totalTime == 0) {
            return;
        }
        curX = (int) ((float) progress / 100 / totalTime * length + padding);
        invalidate();
    }

    public void setTime(long totalTime) {
        // The left label starts at zero and the right label shows the full length.
        startTime = 0;
        endTime = totalTime;
        this.totalTime = totalTime;
        invalidate();
    }

    public void updateProgress(long playTime) {
        if (totalTime == 0) {
            return;
        }
        // The knob moves to the played fraction of the track, and the left label then shows
        // playTime.
        curX = padding + (int) (BigDecimalUtils.divide_5(playTime, totalTime) * length);
        updateTime(playTime);
        invalidate();
    }

    public void updateTime(long startTime) {
        this.startTime = startTime;
        invalidate();
    }

    /**
     * Drag callbacks: start on an accepted down, progress on each move inside the track, and stop
     * with the final value on release.
     */
    public interface onProgressListener {
        void onProgress(long progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch(long progress);
    }
}
