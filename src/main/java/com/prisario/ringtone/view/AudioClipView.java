/*
 * Draws a time-range bar with a selectable window and two draggable thumbs that set the start and
 * end times in milliseconds. Times map to pixels linearly through scale(), with the full content
 * width standing for totalDuration. Only the range from 0 to maxSelection is shaded as selectable,
 * and the parts before startTime and after endTime are dimmed. onDraw also computes the thumb hit
 * rectangles, which onDown uses to decide which thumb a touch grabs. onScroll then turns the
 * finger's movement back into times and redraws, and all touches reach these methods through the
 * GestureDetector.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.StateColors;
import app.log.WindowUtils;

public class AudioClipView extends View implements GestureDetector.OnGestureListener {
    private int backgroundColor = 1078443152;// 0x4047bc90;
    private int selectionColor = -12075888;// 0xff47bc90;
    private int dimColor = 855638016;// 0x33000000;
    private int lineColor = -1;
    private float strokeWidth = 1f;
    /**
     * thumbTop, thumbSize and strokeWidth are given in dp here and converted to pixels in the
     * constructor.
     */
    private int thumbTop = 10;
    private int thumbSize = 30;

    private RectF backgroundRect = new RectF();
    private RectF selectionRect = new RectF();
    private RectF leftDimRect = new RectF();
    private RectF rightDimRect = new RectF();
    private Rect leftThumbRect = new Rect();
    private Rect rightThumbRect = new Rect();

    private GestureDetector gestureDetector;
    private Paint paint;

    /**
     * Field initializers run after the View super constructor, so getResources() is already usable
     * here.
     */
    private Drawable leftThumb = getResources()
            .getDrawable(R.drawable.clip_thumb);
    private Drawable rightThumb = getResources()
            .getDrawable(R.drawable.clip_thumb);

    private boolean leftThumbPressed;
    private boolean rightThumbPressed;

    private int totalDuration;
    private int maxSelection;
    private int startTime;
    private int endTime;


    public AudioClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioClipView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        strokeWidth = WindowUtils.dpToPx(context, strokeWidth);
        thumbTop = WindowUtils.dpToPx(context, thumbTop);
        thumbSize = WindowUtils.dpToPx(context, thumbSize);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);

        totalDuration = 60000; // 1min
        maxSelection = 50000; // 50s
        startTime = 15000; // 15s
        endTime = 35000; // 35s
        
        postInvalidate();

        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Both flags are cleared on every down, so a touch outside both thumbs leaves nothing to
        // drag.
        leftThumbPressed = false;
        rightThumbPressed = false;
        // The right thumb is tested first, so where the two rectangles overlap, for example when
        // startTime equals endTime, the touch grabs the right thumb.
        if (rightThumbRect.contains(x, y)) {
            rightThumbPressed = true;
            if (leftThumb != null) {
                leftThumb.setState(StateColors.EMPTY_STATE);
            }
            if (rightThumb != null) {
                rightThumb.setState(StateColors.SELECTED_STATE);
            }
            invalidate();
        } else if (leftThumbRect.contains(x, y)) {
            leftThumbPressed = true;
            if (leftThumb != null) {
                leftThumb.setState(StateColors.SELECTED_STATE);
            }
            if (rightThumb != null) {
                rightThumb.setState(StateColors.EMPTY_STATE);
            }
            invalidate();
        }
        // Returning false here makes the view refuse the rest of the gesture, so onScroll only
        // runs after a thumb was hit on a valid layout; this check also keeps getContentWidth()
        // above zero before onScroll divides by it.
        boolean mark = totalDuration > 0 && maxSelection > 0
                && (maxSelection <= totalDuration) && getContentWidth() > 0;
        return mark && (leftThumbPressed || rightThumbPressed);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int availableWidth = getContentWidth();
        int availableHeight = getHeight();

        // Cleared before the early return below, so a stale thumb rectangle cannot catch touches
        // when the window is not drawn.
        leftThumbRect.setEmpty();
        rightThumbRect.setEmpty();

        backgroundRect.set(paddingLeft, 0, paddingLeft + availableWidth,
                availableHeight);
        paint.setColor(backgroundColor);
        canvas.drawRect(backgroundRect, paint);

        boolean mark = totalDuration > 0 && maxSelection > 0
                && (maxSelection <= totalDuration) && getContentWidth() > 0;
        if (!mark) {
            return;
        }
        // With the default times and a 600 px content width, the selectable area spans 0 to 500
        // px. The left dim ends at 150 px (15000 ms), and the right dim runs from 350 px (35000
        // ms) to the selectable area's right edge at 500 px. The white lines and the thumbs sit at
        // 150 and 350.
        selectionRect.set(
                paddingLeft,
                0,
                paddingLeft + scale(availableWidth, totalDuration, maxSelection),
                availableHeight);
        leftDimRect.set(
                paddingLeft,
                0,
                paddingLeft + scale(availableWidth, totalDuration, startTime),
                availableHeight);
        rightDimRect.set(
                paddingLeft
                        + scale(availableWidth, totalDuration, endTime), 0,
                selectionRect.right, availableHeight);
        paint.setColor(selectionColor);
        canvas.drawRect(selectionRect, paint);
        paint.setColor(dimColor);
        canvas.drawRect(leftDimRect, paint);
        canvas.drawRect(rightDimRect, paint);
        paint.setColor(lineColor);
        canvas.drawLine(leftDimRect.right, 0, leftDimRect.right,
                availableHeight, paint);
        canvas.drawLine(rightDimRect.left, 0, rightDimRect.left,
                availableHeight, paint);

        // Each thumb is a thumbSize square centred on its boundary line, and both thumbs share the
        // same top and bottom.
        leftThumbRect.set((int) leftDimRect.right - thumbSize / 2, thumbTop,
                (int) leftDimRect.right + thumbSize / 2, thumbTop + thumbSize);
        rightThumbRect.set((int) rightDimRect.left - thumbSize / 2,
                leftThumbRect.top, (int) rightDimRect.left + thumbSize / 2,
                leftThumbRect.bottom);
        if (leftThumb != null) {
            leftThumb.setBounds(leftThumbRect);
            leftThumb.draw(canvas);
        }
        if (rightThumb != null) {
            rightThumb.setBounds(rightThumbRect);
            rightThumb.draw(canvas);
        }
    }

    private static float scale(int maxWidth, int totalTime, int selectTime) {
        // Linear mapping of selectTime out of totalTime onto maxWidth, kept in floating point; for
        // example 600 * 15000 / 60000 = 150.
        return maxWidth * 1.0f * selectTime / totalTime;
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        // GestureDetector's distanceX is the previous x minus the current x, so subtracting it
        // moves the thumb with the finger. The pixel position is clamped to 0 up to the selectable
        // width and converted back to milliseconds. For example, at 600 px for 60000 ms, a start
        // at 150 px moved 10 px right (distanceX -10) gives 160 px, which is 16000 ms.
        if (leftThumbPressed) {
            int duration = Math.round(Math.max(
                            0,
                            Math.min(
                                    scale(getContentWidth(), totalDuration,
                                            startTime) - distanceX,
                                    scale(getContentWidth(), totalDuration,
                                            maxSelection)))
                    * 1.0f * totalDuration / getContentWidth());
            int property = Math.max(0, Math.min(maxSelection, duration));

            // The end shifts by the same amount as the start, which keeps the selection length,
            // until it is capped at maxSelection; in the example the end goes from 35000 to 36000.
            int maxSelected = property - this.startTime;
            this.startTime = property;
            this.endTime += maxSelected;
            if (endTime > maxSelection) {
                endTime = maxSelection;
            }
            invalidate();
            return true;
        }
        if (rightThumbPressed) {
            int duration = Math.round(Math.max(
                            0,
                            Math.min(
                                    scale(getContentWidth(), totalDuration,
                                            endTime) - distanceX,
                                    scale(getContentWidth(), totalDuration,
                                            maxSelection)))
                    * 1.0f * totalDuration / getContentWidth());
            int property = Math.max(0, Math.min(maxSelection, duration));
            endTime = property;
            // The end moves on its own; if it reaches or passes the start, the start is pulled
            // along to the same time.
            if (endTime <= startTime) {
                startTime = endTime;
            }
            invalidate();
            return true;
        }
        return false;

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
