/*
 * Draws two stacked horizontal tracks with time labels above them and a vertical cursor with a
 * round handle that the user drags to seek. setRange sets the total length (max) and a limit value
 * (progressValue), setProgress moves the cursor, and onDraw derives every rectangle and label
 * position from those values and the current width. onDraw also stores the handle bounds in
 * thumbRect, which onDown uses to decide whether a touch starts a drag. onScroll then turns finger
 * movement back into a value and passes it to the listener, and with limitToMax set the cursor
 * cannot pass progressValue.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import audio.editor.ringtonecutter.ringtonemaker.R;

import editor.EditorCallback;

import com.prisario.ringtone.activity.AudioMixActivity;

import app.log.WindowUtils;

public class AudioMixDragView extends View implements GestureDetector.OnGestureListener {

    /**
     * Total length of the range; a value of 0 or less disables the labels, the cursor and
     * dragging.
     */
    private int max;
    /**
     * Upper bound for the cursor while limitToMax is set; setRange keeps it within 0..max.
     */
    private int progressValue;
    private EditorCallback listener;
    private int rangeColor = 0x33000000;
    private int trackColor = 0x4047ABFF;
    private int progressColor = 0xFF47ABFF;
    private int thumbColor = 0xFFFFFFFF;
    private int cursorColor = 0xFFFFFFFF;
    private int textColor = 0xFF888888;
    private int textSizeSp = 12;
    private float textBaseline;
    private float rectHeight = 90;
    private float topPadding = 35;
    private float middlePadding = 20;
    private float bottomPadding = 25;
    private float circleRadius = 10;
    private float strokeWidth = 1.5f;
    private float textPadding = 3;
    private boolean limitToMax = true;
    private boolean dragging;
    /**
     * currentValue is the cursor position in the same units as max; measuredHeight is the content
     * height without padding.
     */
    private int touchSlop, measuredHeight, currentValue;
    /**
     * Reused on every draw; thumbRect keeps the bounds of the last drawn handle for hit testing.
     */
    private RectF fullRect = new RectF(), progressRect = new RectF(), thumbRect = new RectF();
    private Paint trackPaint, textPaint, cursorPaint;
    private GestureDetector gestureDetector;


    public AudioMixDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMixDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rectHeight = getResources().getDimension(R.dimen.audio_mix_drag_view_rect_height);
        topPadding = getResources().getDimension(R.dimen.audio_mix_drag_view_top_padding);
        middlePadding = getResources().getDimension(R.dimen.audio_mix_drag_view_middle_padding);
        bottomPadding = getResources().getDimension(R.dimen.audio_mix_drag_view_bottom_padding);
        circleRadius = getResources().getDimension(R.dimen.audio_mix_drag_view_circle_radius);

        strokeWidth = WindowUtils.dpToPx(context, strokeWidth);
        textPadding = WindowUtils.dpToPx(context, textPadding);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Content height: two tracks plus the three gaps and the handle diameter below them;
        // onMeasure adds the view padding.
        measuredHeight = (int) (rectHeight * 2 + topPadding + middlePadding + bottomPadding + circleRadius * 2);

        // fullRect
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(rangeColor);


        // textPaint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(WindowUtils.spToPx(context, textSizeSp));
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);


        // cursorPaint
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(strokeWidth);
        cursorPaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(false);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setLimitToMax(boolean limitToMax) {
        this.limitToMax = limitToMax;
        postInvalidate();
    }

    public void setRange(int max, int progress) {
        this.max = max;
        // Clamps into 0..max, e.g. max 30000 with progress 45000 stores 30000; the cursor value is
        // not re-clamped here.
        this.progressValue = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public void setListener(EditorCallback listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Clamped to 0..progressValue while limitToMax is set, otherwise to 0..max, e.g.
        // progressValue 6000 and progress 8000 give 6000.
        currentValue = Math.max(0, Math.min(limitToMax ? this.progressValue : this.max, progress));
        postInvalidate();
    }

    private void drawTimeLabel(
            Canvas canvas,
            float centerY,
            float maxWidth,
            int value,
            boolean insideTextLimit
    ) {
        String text;
        // A value of 0 or 1 shows zero and any value under one second shows one second; larger
        // values print minutes:seconds.tenths from milliseconds, e.g. 75300 gives 01:15.3.
        if (value <= 1) {
            text = "00:00.0";
        } else if (value < 1000) {
            text = "00:01.0";
        } else {
            long seconds = value / 1000;
            long minute = seconds / 60;
            long second = seconds % 60;
            StringBuilder sb = new StringBuilder();
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute).append(":");
            if (second < 10) {
                sb.append("0");
            }
            text = sb.append(second).append("." + (value % 1000) / 100).toString();
        }

        float textWidth = textPaint.measureText(text);
        float canDrawTextWidth = maxWidth - textWidth;
        // Left x of the text, placed so the text is centred on the value's position along the
        // width; it divides by max, so it is only called when max > 0.
        float textCenterX = value * maxWidth / max - textWidth / 2;
        // insideTextLimit whether limit text inside textLimit
        if (insideTextLimit) {
            if (textCenterX <= textWidth) {
                textCenterX = textWidth + textPadding * 2;
            } else if (textCenterX >= (canDrawTextWidth - textWidth)) {
                textCenterX = canDrawTextWidth - textWidth - textPadding * 2;
            }
        }
        // The final clamp keeps the whole text within 0..maxWidth - textWidth before the left
        // padding is added.
        textCenterX = Math.max(0, Math.min(textCenterX, canDrawTextWidth));
        canvas.drawText(text, textCenterX + getPaddingLeft(), centerY, textPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(rangeColor);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + topPadding;
        float bottom = top + rectHeight;
        fullRect.set(left, top, right, bottom);
        progressRect.set(fullRect);
        // The lower track has the same size as the upper one, shifted down by one track height
        // plus the middle gap.
        progressRect.offset(0, rectHeight + middlePadding);
        if (max > 0) {
            // Pixel x where the limit value falls, e.g. width 1000, progressValue 6000 and max
            // 20000 give left + 300.
            float progressRight = progressRect.left + fullRect.width() * 1f * progressValue / max;
            // With limitToMax the upper track shows the whole range in the faint track color and
            // the part up to the limit in progressColor; without it the upper track is all
            // progressColor.
            if (limitToMax) {
                trackPaint.setColor(trackColor);
                canvas.drawRect(fullRect, trackPaint);
                fullRect.right = progressRight;
            }
            trackPaint.setColor(progressColor);
            canvas.drawRect(fullRect, trackPaint);
            progressRect.right = progressRight;
        } else {
            trackPaint.setColor(trackColor);
            canvas.drawRect(fullRect, trackPaint);
        }
        // The lower track uses whatever color trackPaint last got: progressColor and cut at the
        // limit when max > 0, otherwise the full-width track color.
        canvas.drawRect(progressRect, trackPaint);

        // text min
        textPaint.setColor(textColor);
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float textOffset = textPaint.getTextSize() + 4;
        // All labels share one baseline near the top padding, and the cursor line starts just
        // below it.
        textBaseline = WindowUtils.getTextCenterY(textPaint, textOffset / 2) + getPaddingTop();
        canvas.drawText("00:00.0", getPaddingLeft(), textBaseline, textPaint);

        if (max > 0) {
            drawTimeLabel(canvas, textBaseline, maxWidth, progressValue, true);
            drawTimeLabel(canvas, textBaseline, maxWidth, max, false);
            // cursor
            textPaint.setColor(thumbColor);
            // The cursor label is drawn last, in thumbColor, so it lies over the range labels.
            drawTimeLabel(canvas, textBaseline, maxWidth, currentValue, false);
        }

        thumbRect.set(0, 0, 0, 0);
        if (max > 0) {
            cursorPaint.setColor(cursorColor);
            float cursorLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float cursorLineTop = textBaseline + textPadding;
            float cursorLineBottom = getHeight() - getPaddingBottom() - circleRadius * 2;
            // Cursor x scales currentValue over the content width, e.g. 5000 of max 20000 across
            // 1000 px is 250 px right of the left padding.
            float cursorCenterX = getPaddingLeft() + cursorLineWidth * currentValue / max;
            canvas.drawLine(cursorCenterX, cursorLineTop, cursorCenterX, cursorLineBottom, cursorPaint);
            cursorLineBottom += circleRadius;
            canvas.drawCircle(cursorCenterX, cursorLineBottom, circleRadius, cursorPaint);
            thumbRect.set(
                    cursorCenterX - circleRadius,
                    cursorLineBottom - circleRadius,
                    cursorCenterX + circleRadius,
                    cursorLineBottom + circleRadius
            );
            // Grows the hit area by the system touch slop on every side, so onDown also accepts
            // touches slightly outside the drawn circle.
            thumbRect.inset(-touchSlop, -touchSlop);
        }
    }

    /**
     * Recomputes the content height for the new track height; it takes effect on the next measure
     * pass.
     */
    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
        measuredHeight = (int) (rectHeight * 2 + topPadding + middlePadding + bottomPadding + circleRadius * 2);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each gesture starts with dragging cleared; only a touch inside the last drawn handle
        // area starts a drag, and a false result makes the view decline the rest of that gesture.
        dragging = false;
        if (max <= 0) {
            return false;
        }
        if (thumbRect.contains(e.getX(), e.getY())) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // onTouchEvent also calls this on every up or cancel, which is what ends a drag.
        dragging = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (dragging) {
            float canDragWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Maps the value to pixels, moves it by the scroll delta (distanceX is old minus new
            // finger x, hence the subtraction), clamps and maps back: width 1000, max 20000, value
            // 5000 is 250 px; a 100 px move right gives 350 px, i.e. 7000.
            float cursor = currentValue * 1f * canDragWidth / max;
            cursor -= distanceX;
            cursor = Math.max(0, Math.min(cursor, canDragWidth));
            int currentPosition = (int) (max * cursor / canDragWidth);
            // With limitToMax the dragged value stops at progressValue, e.g. 7000 becomes 6000
            // when the limit is 6000.
            if (limitToMax && currentPosition >= progressValue) {
                currentPosition = progressValue;
            }
            currentValue = currentPosition;
            // Any listener set here must be an AudioMixActivity, since it is cast to one to call
            // seekTo.
            if (listener != null) {
                ((AudioMixActivity) listener).seekTo(currentPosition);
            }
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel clear the drag flag before the detector sees the event, because the
        // detector reports onSingleTapUp only for taps.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onSingleTapUp(event);
        }
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width from the parent's constraints and forces the height to the fixed content
        // height plus vertical padding.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + measuredHeight + getPaddingBottom());
    }
}
