/*
 * progress is a float between min and max, mapped to thumbCenterX on a track inset by the thumb
 * radius from each padded edge. onSizeChanged sets the track from the new width and re-places the
 * thumb. setProgress clamps the value, re-places the thumb, reports the rounded value and redraws.
 * onTouchEvent turns the touch x back into a value with the inverse of updateThumb. The requested
 * height is three thumb radii plus the vertical padding.
 */
package com.prisario.ringtone.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.seekbar.SeekBarListener;

/**
 * A seek bar over min..max (0..100 by default) with a float progress; the thumb follows a drag and
 * the listener hears each change.
 */
public class SignSeekBar extends View {
    float min = 0;
    float max = 100;
    /**
     * Set only in these initializers within this class; valueRange must equal max minus min for
     * the two mappings to agree.
     */
    float valueRange = 100;
    float progress;
    float trackLeft;
    float trackLength;
    float thumbCenterX;
    boolean animationFinished = true;
    SeekBarListener progressListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; the stroke width for the track and thumb is half of it.
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(thumbRadius / 2);
    }

    public void setSeekListener(SeekBarListener listener) {
        progressListener = listener;
    }

    public int getMax() {
        return (int) max;
    }

    public int getProgress() {
        // Rounds half up: 49.5 gives 50.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float value) {
        // setProgress(150) stores 100, and the listener hears every call, even when the value did
        // not change.
        progress = Math.max(min, Math.min(value, max));
        updateThumb();
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress());
        }
        invalidate();
    }

    /** Puts the thumb where the progress is on the track. */
    void updateThumb() {
        // Example: trackLeft 24, trackLength 300 and progress 25 give 24 + 25 * 300 / 100 = 99.
        thumbCenterX = trackLeft + (progress - min) * trackLength / valueRange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackLeft = getPaddingLeft() + thumbRadius;
        // Width minus both paddings and two thumb radii: width 348, no padding and radius 24 give
        // trackLeft 24 and a length of 300.
        trackLength = w - getPaddingRight() - thumbRadius - trackLeft;
        updateThumb();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, while height is resolved against three thumb radii plus
        // the top and bottom padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The full track is drawn half-transparent, fainter when disabled; the part up to the
        // thumb and the thumb itself then go over it in opaque white.
        paint.setColor(isEnabled() ? 0x80ffffff : 0x40ffffff);
        canvas.drawLine(trackLeft, y, trackLeft + trackLength, y, paint);
        paint.setColor(0xffffffff);
        canvas.drawLine(trackLeft, y, thumbCenterX, y, paint);
        canvas.drawCircle(thumbCenterX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled, or before the track has a length, leaves the gesture to
        // the parent and avoids dividing by zero below.
        if (!isEnabled() || trackLength <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (progressListener != null) {
                    progressListener.onSeekStart();
                }
            // ACTION_DOWN falls through with no break, so the first touch also moves the thumb.
            case MotionEvent.ACTION_MOVE:
                // Inverse of updateThumb: a touch at x 174 on the track above gives 0 + 150 * 100
                // / 300 = 50. setProgress clamps touches beyond either end.
                setProgress(min + (event.getX() - trackLeft) * valueRange / trackLength);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    // CANCEL ends the seek just like UP, so a drag taken away by the system still
                    // reports its stop.
                    progressListener.onSeekStop();
                }
                return true;
            default:
                return true;
        }
    }
}
