/*
 * Draws a bar centred in the view's height and a round thumb at progress/max along it. The bar is
 * inset from each padded edge by twice its thickness, so the thumb fits at both ends. onDraw
 * recomputes trackRect before calling drawTrack, and onTouchEvent maps the touch x through that
 * same rect. A touch before the first draw therefore finds a zero-width rect and changes nothing.
 * The callback runs only when the gesture ends.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import dialog.DialogCallback;

/**
 * A seek bar whose track subclasses draw in drawTrack; the thumb marks progress of max. Dragging
 * moves the thumb, and letting go tells the callback.
 */
public class SeekBar extends View {
    /**
     * Reset in every onDraw before drawTrack, so subclasses drawing in drawTrack and onTouchEvent
     * both see the current bounds.
     */
    protected final Rect trackRect = new Rect();
    protected float trackThickness;
    protected int max;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DialogCallback callback;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; onDraw uses twice this as the thumb radius and as the inset at each end.
        trackThickness = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // A negative max still yields 0, because the outer Math.max wins: max -5 and progress 3
        // give min(3, -5) = -5, then 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void refresh() {
        invalidate();
    }

    protected void drawTrack(Canvas canvas) {
        canvas.drawRect(trackRect, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cast binds to trackThickness before the multiply: a thickness of 6.0 px gives r =
        // 12.
        int r = (int) trackThickness * 2;
        int top = (int) ((getHeight() - trackThickness) / 2);
        trackRect.set(getPaddingLeft() + r, top, getWidth() - getPaddingRight() - r, (int) (top + trackThickness));
        drawTrack(canvas);
        // Example: a track from 10 to 210 (width 200) with progress 30 of max 120 gives x = 10 +
        // 50 = 60. A max of 0 pins the thumb at the left edge.
        float x = trackRect.left + (max > 0 ? trackRect.width() * (float) progress / max : 0);
        canvas.drawCircle(x, getHeight() / 2f, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (trackRect.width() > 0) {
            // Inverse of the thumb mapping, truncated by the int cast and clamped by setProgress:
            // a touch at x 110 on the track above with max 120 gives 100 * 120 / 200 = 60.
            setProgress((int) ((event.getX() - trackRect.left) * max / trackRect.width()));
        }
        // The view stays pressed while the finger is down or moving; UP or CANCEL clears it, and
        // that is what fires the callback below.
        setPressed(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL);
        if (!isPressed() && callback != null) {
            callback.setPlayProgress(this);
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
