/*
 * A playback seek bar with two looks chosen by setState: state 0 shows a track, a round thumb and
 * the elapsed and total times, while state 1 shrinks the view to a thin line along its top. The
 * owner feeds it through setMaxTime and updateProgress, which place the thumb along the track.
 * Drags move the thumb and drive the VideoPlayer given to setListener through pause, seekTo and
 * start. thumbX and trackLength are shared by drawing, touch handling and the time mapping, and
 * both are first set by the first onSizeChanged.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import audio.editor.ringtonecutter.ringtonemaker.R;

import res.Styleable;

import java.math.BigDecimal;
import java.math.RoundingMode;

import media.MediaControl;

import app.log.WindowUtils;

import video.player.VideoPlayer;

public class PlayProgressBar extends View {
    /**
     * 0 is the full bar and 1 the compact line; onDraw draws nothing for any other value.
     */
    private int state;
    /**
     * Declared as MediaControl but set only from a VideoPlayer, which every touch call casts it
     * back to.
     */
    private MediaControl listener;
    private int viewWidth, viewHeight, padding;
    private float normalHeight, compactHeight;
    /**
     * thumbX is the thumb center in px, kept between padding and viewWidth - padding; trackLength
     * is the track span, fixed at the first size change.
     */
    private int thumbX, trackLength;
    private boolean sizeInitialized;
    private int thumbRadius, progressColor, thumbColor, trackColor;
    private Paint trackPaint, thumbPaint, textPaint;
    /**
     * maxTime scales positions to milliseconds, totalTime is the right-hand label and currentTime
     * the left-hand one.
     */
    private long maxTime, currentTime, totalTime;

    public PlayProgressBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PlayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = 0;
        trackColor = getResources().getColor(R.color.white_alpha_50);
        // The first array gives the normal and compact heights (36 dp and 10 dp by default); the
        // second is read against defStyleAttr for the progress color, the thumb color and the
        // thumb radius (16 px by default).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.PLAY_PROGRESS_BAR);
        normalHeight = typedArray.getDimension(0, WindowUtils.dpToPx(context, 36F));
        compactHeight = typedArray.getDimension(1, WindowUtils.dpToPx(context, 10F));
        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(defStyleAttr, Styleable.PLAY_PROGRESS_BAR_STYLE);
        progressColor = typedArray.getColor(0, getResources().getColor(R.color.theme_color));
        thumbColor = typedArray.getColor(1, getResources().getColor(R.color.white));
        thumbRadius = (int) typedArray.getDimension(2, 16F);
        padding = WindowUtils.dpToPx(context, 16F);
        typedArray.recycle();
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(WindowUtils.dpToPx(getContext(), 4F));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);
        textPaint.setTextSize(WindowUtils.spToPx(context, 12F));
        textPaint.setStrokeWidth(4F);
    }

    // maps the thumb position on the track to a time
    private long computeProgressTime() {
        // The fraction along the track is rounded up to two decimals before scaling, so seeks land
        // on 1% steps. With trackLength 984, offset 100 gives 0.1016, which rounds to 0.11, and
        // 0.11 × 200000 = 22000 ms. A zero track length yields 0.
        long offset = thumbX - padding;
        long length = trackLength;
        return (long) ((length == 0L ? 0.0F : new BigDecimal(String.valueOf(offset)).divide(new BigDecimal(String.valueOf(length)), 2, RoundingMode.UP).floatValue()) * maxTime);
    }

    private static String formatTime(long i) {
        String s = "";
        // Whole seconds are split into minutes and seconds, each padded to two digits. Minutes are
        // not capped, so 65000 ms gives "01:05" and 3723000 ms gives "62:03".
        int j = (int) (i / 1000L);
        i = j / 60;
        j %= 60;
        if (i < 10) {
            s = (new StringBuilder()).append(s).append("0").toString();
            s = (new StringBuilder()).append(s).append(i).toString();
        } else {
            s = (new StringBuilder()).append(s).append(i).append("").toString();
        }

        s = (new StringBuilder()).append(s).append(":").toString();
        if (j < 10) {
            s = (new StringBuilder()).append(s).append("0").toString();
            s = (new StringBuilder()).append(s).append(j).toString();
        } else {
            s = (new StringBuilder()).append(s).append(j).append("").toString();
        }
        return s;
    }

    public final void setState(int i) {
        if (state != i) {
            state = i;
            postInvalidate();
        }
    }

    public final void setListener(VideoPlayer VideoPlayer) {
        listener = VideoPlayer;
    }

    public final void setMaxTime(long l) {
        // Resets the elapsed label to 0 but leaves the thumb where it is until the next
        // updateProgress.
        currentTime = 0L;
        totalTime = l;
        maxTime = l;
        postInvalidate();
    }

    public final void setCurrentTime(int i) {
        currentTime = i;
        postInvalidate();
    }

    public final void updateProgress(int i) {
        // Ignored until a non-zero maxTime is set. The time fraction is rounded up to five
        // decimals: 50000 of 200000 ms gives 0.25, which places the thumb a quarter of trackLength
        // past padding.
        if (maxTime == 0L)
            return;
        thumbX = padding + (int) ((maxTime != 0L ? new BigDecimal(String.valueOf((float) i)).divide(new BigDecimal(String.valueOf((float) maxTime)), 5, RoundingMode.UP).floatValue() : 0.0F) * trackLength);
        setCurrentTime(i);
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (state == 0) {
            // The layout change is requested from within onDraw, and only when the height differs,
            // so a matching height triggers no new layout.
            if (getHeight() != (int) normalHeight) {
                android.view.ViewGroup.LayoutParams layoutparams = getLayoutParams();
                layoutparams.height = (int) normalHeight;
                super.setLayoutParams(layoutparams);
            }
            // The track y centers the thumb together with the label line. viewHeight 108,
            // thumbRadius 16 and text size 36 give (108 - 32 - 36)/2 + 16 = 36, and the labels sit
            // at 36 + 16 + 36 = 88.
            float f = ((float) (viewHeight - thumbRadius * 2) - textPaint.getTextSize()) / 2.0F + thumbRadius;
            trackPaint.setColor(trackColor);
            canvas.drawLine(padding, f, viewWidth - padding, f, trackPaint);
            trackPaint.setColor(progressColor);
            canvas.drawLine(padding, f, thumbX, f, trackPaint);
            canvas.drawCircle(thumbX, f, thumbRadius, thumbPaint);
            f = f + thumbRadius + textPaint.getTextSize();
            canvas.drawText(formatTime(currentTime), padding, f, textPaint);
            String s = formatTime(totalTime);
            // The total time is right-aligned to the track end by subtracting its measured width.
            canvas.drawText(s, (viewWidth - padding) - textPaint.measureText(s), f, textPaint);
        } else if (state == 1) {
            // In compact mode the height is set on every draw, and the track is drawn along y = 0.
            ViewGroup.LayoutParams layoutparams1 = getLayoutParams();
            layoutparams1.height = (int) compactHeight;
            super.setLayoutParams(layoutparams1);
            trackPaint.setColor(trackColor);
            canvas.drawLine(padding, 0.0F, viewWidth - padding, 0.0F, trackPaint);
            trackPaint.setColor(progressColor);
            canvas.drawLine(padding, 0.0F, thumbX, 0.0F, trackPaint);
        }
    }

    @Override
    protected final void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // The measured sizes are kept for drawing and for the touch bounds.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size change puts the thumb at the track start and fixes trackLength = w -
        // 2*padding; later resizes, such as a state switch, leave both unchanged.
        if (!sizeInitialized) {
            sizeInitialized = true;
            thumbX = padding;
            trackLength = w - padding * 2;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        // Returning false in compact mode leaves touches to other views.
        if (state == 1)
            return false;
        int i = (int) motionevent.getX();
        int j = (int) motionevent.getY();
        // The thumb follows x, clamped to the track ends, before the action is checked, so a
        // rejected down still moves thumbX.
        thumbX = i;
        if (thumbX <= padding)
            thumbX = padding;
        else
        if (thumbX >= viewWidth - padding)
            thumbX = viewWidth - padding;
        switch (motionevent.getAction()) {
            // ACTION_DOWN is accepted only strictly inside the track ends and within 10 thumb
            // radii of the view's vertical center, for example ±160 px for radius 16. A rejected
            // down returns false, so the rest of that gesture is not delivered here.
            case 0: {
                // only a touch near the track starts dragging
                boolean inTouchArea = false;
                if (i > padding && i < viewWidth - padding) {
                    int centerY = viewHeight / 2;
                    int range = thumbRadius * 10;
                    if (j > centerY - range && j < range + centerY)
                        inTouchArea = true;
                }
                if (!inTouchArea)
                    return false;
                // Playback pauses while the thumb is dragged.
                if (listener != null)
                    ((VideoPlayer) listener).pause();
                break;
            }
            // ACTION_UP seeks to the final thumb position and resumes playback.
            case 1:
                if (listener != null) {
                    long l = computeProgressTime();
                    ((VideoPlayer) listener).seekTo((int) l);
                    ((VideoPlayer) listener).start();
                }
                break;
            // ACTION_MOVE seeks again on each move.
            case 2:
                if (listener != null) {
                    long l1 = computeProgressTime();
                    ((VideoPlayer) listener).seekTo((int) l1);
                }
                break;
            // ACTION_CANCEL resumes playback without a final seek.
            case 3:
                if (listener != null)
                    ((VideoPlayer) listener).start();
                break;
        }
        invalidate();
        return true;
    }
}
