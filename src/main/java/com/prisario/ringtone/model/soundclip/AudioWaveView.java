/*
 * Draws a zoomable, scrollable waveform with a start/end selection, two draggable handles and a
 * playhead, and turns touch input into scrolling, flinging, pinch zoom, handle drags and
 * tap-to-seek. Scroll, selection and play positions are stored in WaveModel position units and
 * converted to pixels at the current zoom on every draw, so zooming rescales the picture without
 * changing the selection. Touch events go first to the scale detector, then to the gesture
 * detector, whose onDown hit-tests the handle rectangles laid out by the previous draw to choose
 * between start drag, end drag and content scroll. Changes go to the listener, cast to
 * AudioTrimActivity. While playing, each draw reads the play position from that listener and
 * schedules the next frame.
 */
package com.prisario.ringtone.model.soundclip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioTrimActivity;

import app.ringtone.FileUtils;
import app.ringtone.util.LegacyPreferences;
import app.log.StateColors;
import app.log.WindowUtils;
import wave.AudioWaveListener;
import audio.probe.FormatReader;
import audio.probe.WaveData;
import wave.WaveModel;

public class AudioWaveView extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    private Paint textPaint;
    private Paint playheadPaint;
    private Paint waveformPaint;
    private Paint selectionPaint;

    /**
     * 波形绘制颜色
     */
    private int textColor = 0xffffffff;
    private int waveColor = 0xff00fff8;
    /**
     * Alpha-heavy colour for the bars of the region drawView treats as dropped; selectionInside
     * decides whether that is the selection or the two sides around it.
     */
    private int dimWaveColor = 0x26000000;

    /**
     * 播放指示器颜色
     */
    private int playheadColor = 0xffffff00;
    /**
     * 剪辑选择框颜色
     */
    private int handleColor = 0xffffffff;

    /**
     * Translucent fill laid over the outside regions when selectionInside is true, otherwise over
     * the selection itself.
     */
    private int overlayColor = 0x33000000;

    /**
     * 左右指示块
     */
    Drawable leftMarker;
    Drawable rightMarker;
    /**
     * 指示块的大小
     */
    private int handleSize = 30;

    /**
     * 指示块Y，边距Top
     */
    private int handleTop = 30;

    /**
     * 顶部文字，大小
     */
    private int textSize = 12;

    /**
     * 顶部文字，与底部
     */
    private int textPadding = 2;

    /**
     * 播放指示线条宽度
     */
    private int playheadStrokeWidth = 1;

    /**
     * 选定区域竖线宽度
     */
    private int selectionStrokeWidth = 1;

    /**
     * 波形数据模型
     */
    private WaveModel waveModel;

    /**
     * 用户界面控制检测
     * 放大、缩小、滚动 (滑动，Fling）
     */
    private OverScroller scroller;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    // 按下的时间，用于判断点击
    private long lastTouchTime = -1L;

    /**
     * 放大缩小时，保存上一缩放比例
     */
    private float lastScaleFactor = 0;

    /**
     * 滑动和指示器位置数据
     * 0 <= start <= end <= duration
     */
    private int scrollPosition;
    /**
     * Starts at 15000 units, the same span reset(true) uses for a fresh selection; onScroll,
     * moveSelection and the setters clamp it to at most the model duration.
     */
    private int endPosition = 15000;
    private int startPosition;
    private int playPosition;

    /**
     * 波形绘制图形区域
     */
    private Rect leftOverlayRect = new Rect();
    private Rect selectionRect = new Rect();
    private Rect rightOverlayRect = new Rect();

    /**
     * 绘制指示块的区域
     */
    private Rect leftHandleRect = new Rect();
    private Rect rightHandleRect = new Rect();

    /**
     * 控件绘制宽度和高度，单位：像素
     */
    private int viewWidth;
    private int waveHeight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * 波形图绘制区域
     */
    private Rect waveBounds = new Rect();

    /**
     * Cached per draw: scrollPx is the scroll offset in content pixels, while startPx and endPx
     * are the selection edges relative to the view's left edge.
     */
    private float scrollPx;
    private float startPx;
    private float endPx;

    /**
     * 剪切区域是否在用户选择里面 (方便确定竖线颜色)
     */
    private boolean selectionInside = true;

    /**
     * When true, drawView reads the play position from the listener, auto-scrolls to follow it and
     * keeps invalidating; setStartPosition and setEndPosition then skip their auto-scroll.
     */
    private boolean playing;

    /**
     * Set once onScroll starts moving the content; onFling only flings in that case, and a tap is
     * not reported for a touch that scrolled.
     */
    private boolean scrolling;
    private boolean draggingEnd;
    private boolean draggingStart;

    /**
     * guideVisible shows the handle guide; blinkActive marks its first step (left handle blinking)
     * and is cleared when the left handle is pressed, so a later right-handle press can end the
     * guide.
     */
    private boolean guideVisible = false;
    private boolean blinkActive = false;
    private ValueAnimator blinkAnimator;

    /**
     * 是否用户用手指按住触摸
     */
    private boolean touching;
    /**
     * True when the last down landed outside both handles; it enables content scrolling in
     * onScroll and tap-to-seek on release.
     */
    private boolean tapCandidate;

    /**
     * 回调函数
     */
    private AudioWaveListener listener;


    /**
     * Resets both markers to full alpha before any blink so a marker left faded by an earlier
     * animation doesn't stay dim. stopBlink runs before startBlink so only one animator ever
     * drives the markers.
     */
    public final void setGuideVisible(boolean show) {
        guideVisible = show;
        if (show) {
            leftMarker.setAlpha(255);
            rightMarker.setAlpha(255);
            blinkActive = true;
            stopBlink();
            startBlink(true);
        } else {
            stopBlink();
            leftMarker.setAlpha(255);
            rightMarker.setAlpha(255);
            invalidate();
        }
    }

    private void drawVerticalLine(Canvas canvas, Paint paint, float x) {

        // Skips lines whose x lies outside 0..viewWidth, so off-screen selection edges and
        // playheads cost nothing.
        if (x >= 0.0F && x <= (float) viewWidth) {
            canvas.drawLine(x, 0.0F, x, (float) this.getHeight(), paint);
        }
    }

    private void drawMarker(Canvas canvas, Drawable drawable, Rect rect) {
        if (drawable != null) {
            Rect bounds = waveBounds;
            boolean intersects;
            // Standard strict rectangle overlap test; a handle is drawn only when its rectangle
            // overlaps or lies inside the wave area.
            if (bounds.left < rect.right && rect.left < bounds.right && bounds.top < rect.bottom && rect.top < bounds.bottom) {
                intersects = true;
            } else {
                intersects = false;
            }

            if (intersects || bounds.contains(rect)) {
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
        }
    }

    private void drawBars(Canvas canvas, Paint paint, float[] samples, float spacing, int from, int to) {
        // The loop ends at the first index that is negative, past the array or past to, so a
        // negative from draws nothing and to may safely exceed the data length.
        for (int index = from; index >= 0 && index < samples.length && index <= to; index++) {
            // Bars fill at most 90% of the wave height, with a floor of 1 px so silence stays
            // visible; for example waveHeight 200 and sample 0.5 give a 90 px bar.
            float barHeight = Math.max(1.0F, (float) waveHeight * samples[index] * 0.9F);

            // x is measured in content pixels from index times spacing, then shifted left by the
            // scroll offset; top centres the bar vertically inside the padded wave area.
            float x = (float) index * spacing - scrollPx;
            float top = (float) paddingTop + (waveHeight - barHeight) / 2.0F;
            canvas.drawLine(x, top, x, top + barHeight, paint);
        }
    }

    /**
     * 当前最大偏移
     *
     * @param maxPosition 总的波形数据长度
     * @return 实际长度，单位：像素
     */
    private float getMaxScrollOffset(int maxPosition) {
        // Allows the end of the audio to scroll up to the middle of the view: with 400 px content
        // width and 1000 px of audio the limit is 800 px; audio shorter than half the width cannot
        // scroll at all.
        float halfWidth = getContentWidth() >> 1;
        float maxOffset = waveModel.toPixels(maxPosition);
        return maxOffset > halfWidth ? maxOffset - halfWidth : 0;
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollIfNeeded(int position) {
        // leastPosition is the visible span in position units and distance is measured from the
        // left edge, so this scrolls only when the target lies before the view, within 1000 units
        // of its left edge, or within 1000 units of its right edge or beyond. Example: span 10000
        // and scroll 5000 give no scroll for 12000 but a scroll for 5500 or 14500.
        int leastPosition = waveModel.toPosition(getContentWidth());
        int distance = position - scrollPosition;
        if (distance < 1000 || distance >= leastPosition - 1000) {
            animateScrollTo(position);
        }
    }

    private void animateScrollTo(int targetPosition) {
        // delta is how far the target sits from the position currently at the view's centre, so
        // the animation aims to centre the target.
        int delta = targetPosition - (scrollPosition + waveModel.toPosition(getContentWidth() >> 1));
        // The pixel distance is taken from the absolute delta and then given its sign back.
        float dx = waveModel.toPixels(Math.abs(delta));
        if (delta < 0) {
            dx = -dx;
        }
        float startPx = waveModel.toPixels(scrollPosition);
        // The end offset is clamped to 0..max scroll, and dx becomes the distance actually
        // travelled; when clamping leaves no movement, no animation starts.
        dx = Math.max(0, Math.min(startPx + dx, getMaxScrollOffset(waveModel.getDuration())));
        dx -= startPx;
        if (dx != 0) {
            // The scroller works in pixels over 1500 ms; computeScroll turns each step back into
            // scrollPosition.
            scroller.startScroll((int) startPx, 0, (int) dx, 0, 1500);
            invalidate();
        }
    }

    private void updateMarkerStates(boolean l, boolean r) {
        // The selected drawable state marks the handle currently being dragged; the constructor
        // starts with the right handle selected.
        if (leftMarker != null) leftMarker.setState(l ? StateColors.SELECTED_STATE : StateColors.EMPTY_STATE);
        if (rightMarker != null) rightMarker.setState(r ? StateColors.SELECTED_STATE : StateColors.EMPTY_STATE);
    }

    private void startBlink(boolean isStart) {
        // Animates values 0..255 every 500 ms, reversing forever, until stopBlink cancels it;
        // BlinkListener receives this view and the flag telling it which step of the guide is
        // running.
        blinkAnimator = ValueAnimator.ofInt(0, 255);
        blinkAnimator.setDuration(500);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.addUpdateListener(new BlinkListener(this, isStart));
        blinkAnimator.start();
    }

    public final void stopBlink() {
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }

    public final void zoomIn() {
        if (canZoomIn()) {
            // The scroller runs in pixels at the old zoom, so any running animation is aborted
            // before zooming; otherwise computeScroll would turn old-scale pixels into a wrong
            // position at the new scale.
            scroller.abortAnimation();
            scrolling = false;
            waveModel.zoomIn();
            if (listener != null) ((AudioTrimActivity) listener).onZoomChanged();
            postInvalidate();
        }
    }

    public final void zoomOut() {
        if (canZoomOut()) {
            scroller.abortAnimation();
            scrolling = false;
            waveModel.zoomOut();
            if (listener != null) ((AudioTrimActivity) listener).onZoomChanged();
            postInvalidate();
        }
    }

    public final boolean canZoomIn() {
        return waveModel.canZoomIn();
    }

    public final int getMaxPosition() {
        return waveModel.getDuration();
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // A new touch stops any fling or auto-scroll so the content stays under the finger.
        scroller.abortAnimation();
        int x = (int) e.getX(), y = (int) e.getY();
        touching = true;
        tapCandidate = false;
        scrolling = draggingStart = draggingEnd = false;
        // Hit-tests the handle rectangles from the last draw; processDraw empties them at the
        // start of each draw, so they stay empty until a loaded waveform has been drawn.
        if (leftHandleRect.contains(x, y)) {
            draggingStart = true;
            updateMarkerStates(true, false);
            // First guide step: pressing the left handle while it blinks moves the guide on,
            // restarting the blink with the false flag.
            if (guideVisible && blinkActive) {
                stopBlink();
                blinkActive = false;
                leftMarker.setAlpha(255);
                startBlink(false);
            } else {
                invalidate();
            }
        } else if (rightHandleRect.contains(x, y)) {
            draggingEnd = true;
            updateMarkerStates(false, true);
            // Second guide step: pressing the right handle once the first step is done ends the
            // guide and stores that it should not appear again.
            if (guideVisible && !blinkActive) {
                stopBlink();
                rightMarker.setAlpha(255);
                guideVisible = false;
                LegacyPreferences.getInstance().putBoolean("key_clip_guide", false);
            }
            invalidate();
        } else {
            tapCandidate = true;
            lastTouchTime = System.currentTimeMillis();
        }
        // Per View touch rules, returning false for a down (view disabled or no waveform loaded)
        // stops this gesture's later events from arriving, though the flags above are already set.
        return isEnabled() && waveModel.isLoaded();
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        // No implementation required
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // A completed tap clears the mode flags; onTouchEvent has already handled tap-to-seek on
        // ACTION_UP before the gesture detector delivers this callback.
        tapCandidate = false;
        scrolling = false;
        draggingStart = false;
        draggingEnd = false;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (draggingStart) {
            // Dragging the start handle shifts the whole selection: the end moves by the same
            // delta and is then clipped to the duration, so the selection can shrink at the end of
            // the audio.
            int viewOrigin = waveModel.getDuration();
            float maxOffset = waveModel.toPixels(viewOrigin);
            float startPx = waveModel.toPixels(startPosition);
            float newStartPx = Math.max(0, Math.min(startPx - distanceX, maxOffset));
            // The pixel result is clamped to 0..duration in pixels, and the converted position is
            // clamped again to 0..duration in case rounding in the conversion overshoots.
            int newStart = Math.max(0, Math.min(waveModel.toPosition(newStartPx), viewOrigin));
            int delta = newStart - startPosition;
            startPosition = newStart;
            endPosition += delta;
            if (endPosition > viewOrigin) endPosition = viewOrigin;
            if (listener != null) {
                if (draggingStart) ((AudioTrimActivity) listener).onMarkerDrag(true);
                ((AudioTrimActivity) listener).onStartPositionChanged(startPosition, true);
                ((AudioTrimActivity) listener).onEndPositionChanged(endPosition, true);
            }
            invalidate();
            return true;
        }

        if (draggingEnd) {
            int oldPosition = waveModel.getDuration();
            float minX = waveModel.toPixels(startPosition);
            float maxX = waveModel.toPixels(oldPosition);
            float end = waveModel.toPixels(endPosition);
            // The end handle is held between the start position and the duration, both in pixels
            // and again after converting back, so end never drops below start.
            float newMaxX = Math.max(minX, Math.min(end - distanceX, maxX));
            int newPosition = waveModel.toPosition(newMaxX);
            endPosition = Math.max(startPosition, Math.min(newPosition, oldPosition));

            if (listener != null) {
                if (draggingEnd) ((AudioTrimActivity) listener).onMarkerDrag(false);
                ((AudioTrimActivity) listener).onEndPositionChanged(endPosition, true);
            }
            invalidate();
            return true;
        }

        if (tapCandidate) {
            scrolling = true;
            int oldPosition = waveModel.getDuration();
            float maxScrollOffset = getMaxScrollOffset(oldPosition);
            float scrollPx = waveModel.toPixels(scrollPosition);
            // Content moves opposite to the finger: a positive distanceX (finger moving left)
            // raises the scroll offset, limited to 0..getMaxScrollOffset.
            float newX = Math.max(0, Math.min(scrollPx + distanceX, maxScrollOffset));
            scrollPosition = Math.max(0, Math.min(waveModel.toPosition(newX), oldPosition));

            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public final boolean onFling(MotionEvent ev, MotionEvent e2, float vX, float vY) {
        if (scrolling) {
            float maxOffset = getMaxScrollOffset(waveModel.getDuration());
            float offsetX = waveModel.toPixels(scrollPosition);
            // Velocity is negated because the scroller tracks the content offset, which moves
            // against the finger; the fling stays between 0 and the max scroll offset.
            scroller.fling((int) offsetX, 0, (int) -vX, 0, 0, (int) maxOffset, 0, 0);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent ev) {
        // No implementation required
    }

    private void processDraw() {
        // Reset the drawn rectangles
        leftOverlayRect.setEmpty();
        selectionRect.setEmpty();
        rightOverlayRect.setEmpty();
        leftHandleRect.setEmpty();
        rightHandleRect.setEmpty();
    }


    private void drawView(Canvas canvas) {
        // Fill the canvas with transparent color before we draw
        canvas.drawColor(Color.TRANSPARENT);
        if (!waveModel.isLoaded()) {
            return;
        }
        // Update our rects to show the locations of elements in pixels
        scrollPx = waveModel.toPixels(scrollPosition);
        startPx = waveModel.toPixels(startPosition) - scrollPx;
        endPx = waveModel.toPixels(endPosition) - scrollPx;
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        viewWidth = getWidth();
        waveHeight = getHeight() - paddingTop - paddingBottom;
        waveBounds.set(0, paddingTop, viewWidth, paddingTop + waveHeight);

        waveformPaint.setColor(waveColor);
        float[] wavePixelData = waveModel.getSamples();
        float pixelWidth = waveModel.getSampleSpacing();
        // Index range of the visible wave data
        int startIdx = waveModel.getSampleIndex(scrollPosition);
        // endIdx is the first visible index plus the number of bars that fit the width, rounded
        // up: a 1080 px view with 2 px spacing covers 540 bars.
        int endIdx = (int) ((viewWidth + pixelWidth - 1) / pixelWidth) + startIdx;
        // Make sure we bound the sizes
        if (startIdx <= 0) startIdx = 0;
        if (endIdx >= wavePixelData.length - 1) endIdx = wavePixelData.length - 1;
        // Get the startPosition, endPosition indices adjusting for the partial
        int startPixelIndex = (int) ((pixelWidth + startPx - 1) / pixelWidth);
        int endPixelIndex = (int) ((pixelWidth + endPx - 1) / pixelWidth);
        int startIndex = startIdx + startPixelIndex;
        int endIndex = startIdx + endPixelIndex;

        // Bars left of the start and right of the end use one colour and bars strictly between
        // them the other; selectionInside decides which side is bright.
        waveformPaint.setColor(selectionInside ? dimWaveColor : waveColor);
        drawBars(canvas, waveformPaint, wavePixelData, pixelWidth, startIdx, startIndex);
        drawBars(canvas, waveformPaint, wavePixelData, pixelWidth, endIndex, endIdx);

        waveformPaint.setColor(selectionInside ? waveColor : dimWaveColor);
        drawBars(canvas, waveformPaint, wavePixelData, pixelWidth, startIndex + 1, endIndex - 1);

        // Draw the time labels
        textPaint.setColor(textColor);
        int textInterval = waveModel.getLabelSpacing();
        // Each label slot is textInterval pixels apart and label ti is given ti times this value
        // to format.
        float pixelTime = waveModel.getTimeScale() * 140;
        int textY = textPadding + WindowUtils.getTextHeight(textPaint) + getPaddingTop();
        // Begins one slot before the first visible label so a centred label cut by the left edge
        // is still drawn; negative slots draw an empty string.
        int firstTextIdx = (int) (scrollPx / textInterval) - 1;
        int lastTextIdx = (firstTextIdx + 1) + (viewWidth + textInterval - 1) / textInterval;

        for (int ti = firstTextIdx; ti <= lastTextIdx; ti++) {
            int seconds = (int) (ti * pixelTime);
            float textx = ti * textInterval - scrollPx;
            String timeTxt = ti >= 0 ? FileUtils.formatDuration(seconds) : "";
            canvas.drawText(timeTxt, textx, textY, textPaint);
        }

        boolean animating = false;
        if (playing) {
            playPosition = ((AudioTrimActivity) listener).getPlayPosition();
            animating = !scroller.isFinished();
            // Follows playback only when no finger is down and no scroll animation runs; the
            // scroll jumps at once (duration 0) so the play position sits at the view centre,
            // clamped to the scroll limits.
            if (!touching && scroller.isFinished() && playPosition > 0) {
                int center = waveModel.toPosition(getContentWidth() >> 1);
                int delta = playPosition - (scrollPosition + center);
                float dx = waveModel.toPixels(Math.abs(delta));
                if (delta < 0) {
                    dx = -dx;
                }
                float currentPx = waveModel.toPixels(scrollPosition);
                dx = Math.max(0, Math.min(currentPx + dx, getMaxScrollOffset(waveModel.getDuration()))) - currentPx;
                if (dx != 0) {
                    scroller.startScroll((int) currentPx, 0, (int) dx, 0, 0);
                }
            }
        }
        // Draw the current position indicator
        float playPx = waveModel.toPixels(playPosition);
        // The playhead is drawn at its true offset while it is still in the first half of the
        // view, while touching, when not playing or while a scroll animation runs; otherwise the
        // follow scroll keeps it at the centre.
        float cx = playPx < (getContentWidth() >> 1) ||
                touching || !playing || animating ? playPx - scrollPx : getContentWidth() >> 1;
        playheadPaint.setColor(playheadColor);
        drawVerticalLine(canvas, playheadPaint, cx);

        // Draw the start/end indicators
        int startX = (int) startPx, endX = (int) endPx;
        selectionPaint.setColor(overlayColor);
        if (selectionInside) {
            // The left overlay covers 0..startX and the right one endX..viewWidth, always over the
            // full view height.
            leftOverlayRect.set(0, 0, startX, getHeight());
            rightOverlayRect.set(endX, 0, viewWidth, getHeight());
            canvas.drawRect(leftOverlayRect, selectionPaint);
            canvas.drawRect(rightOverlayRect, selectionPaint);
        } else {
            selectionRect.set(startX, 0, endX, getHeight());
            canvas.drawRect(selectionRect, selectionPaint);
        }
        // Draw the start/end markers
        selectionPaint.setColor(handleColor);
        drawVerticalLine(canvas, selectionPaint, startX);
        drawVerticalLine(canvas, selectionPaint, endX);

        // The left handle hangs from the top, handleTop pixels down, on the right of the start
        // line; the right handle sits handleTop above the bottom of the wave area, on the left of
        // the end line.
        leftHandleRect.set(startX, handleTop, startX + handleSize, handleTop + handleSize);
        rightHandleRect.set(endX - handleSize, paddingTop + waveHeight - handleTop - handleSize,
                endX, paddingTop + waveHeight - handleTop);
        // Each handle is shifted outward by half the stroke width so it lines up with the outer
        // side of its line.
        int handleWidth = selectionStrokeWidth >> 1;
        leftHandleRect.offset(-handleWidth, 0);
        rightHandleRect.offset(handleWidth, 0);
        // Draw the markers themselves
        drawMarker(canvas, leftMarker, leftHandleRect);
        drawMarker(canvas, rightMarker, rightHandleRect);
        // Trigger a new drawing pass if playing
        if (playing) {
            // While playing, every frame asks for the next one so the playhead and follow scroll
            // keep moving.
            invalidate();
        }
    }

    public final boolean canZoomOut() {
        return waveModel.canZoomOut();
    }

    public final void moveSelection(int newStart) {
        // Keeps the selection length where it fits: with start 2000, end 5000 and duration 10000,
        // moving to 8500 gives start 8500 and end 10000, so the length shrinks from 3000 to 1500.
        int length = endPosition - startPosition;
        int maxPos = getMaxPosition();
        startPosition = Math.max(0, Math.min(newStart, maxPos));
        endPosition = Math.max(startPosition, Math.min(length + startPosition, maxPos));
        scrollIfNeeded(startPosition);
        invalidate();
        if (listener != null) {
            ((AudioTrimActivity) listener).onStartPositionChanged(startPosition, true);
            ((AudioTrimActivity) listener).onEndPositionChanged(endPosition, true);
        }

    }

    public final int getStartPosition() {
        return startPosition;
    }

    public final int getEndPosition() {
        return endPosition;
    }

    @Override
    public final void computeScroll() {
        // Turns the scroller's pixel x back into a position at the current zoom, clamped to
        // 0..duration, and redraws until the animation is finished.
        if (scroller.computeScrollOffset()) {
            scrollPosition = waveModel.toPosition(scroller.getCurrX());
            scrollPosition = Math.max(0, Math.min(scrollPosition, waveModel.getDuration()));
            invalidate();
        }
    }

    public final FormatReader getFormat() {
        return waveModel.getReader();
    }

    public final void reset(boolean softReset) {
        int maxPosition = getMaxPosition();
        playPosition = 0;
        // With true the selection becomes 0..min(duration, 15000); with false the current
        // selection is only clamped into the new duration, keeping start no greater than end.
        if (softReset) {
            startPosition = 0;
            endPosition = Math.min(maxPosition, 15000);
        } else {
            if (startPosition > maxPosition) startPosition = maxPosition;
            endPosition = Math.max(startPosition, Math.min(maxPosition, endPosition));
        }
        // With a target of 0, distance is never positive, so this always animates back to the
        // beginning of the audio.
        scrollIfNeeded(0);
        if (listener != null) {
            ((AudioTrimActivity) listener).onStartPositionChanged(startPosition, true);
            ((AudioTrimActivity) listener).onEndPositionChanged(endPosition, true);
        }
        postInvalidate();
    }

    public final void setWaveData(WaveData waveData, int frameCount) {
        waveModel.setData(waveData, frameCount);
        // The old scroll offset could lie past the end of the new data, so scrolling restarts at
        // the beginning.
        scrollPosition = 0;
        postInvalidate();
    }


    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dimensions are converted from dp to pixels before the paints below use the stroke
        // widths.
        textPadding = WindowUtils.dpToPx(context, textPadding);
        playheadStrokeWidth = WindowUtils.dpToPx(context, playheadStrokeWidth);
        selectionStrokeWidth = WindowUtils.dpToPx(context, selectionStrokeWidth);
        handleTop = WindowUtils.dpToPx(context, handleTop);
        handleSize = WindowUtils.dpToPx(context, handleSize);
        // marker drawables
        leftMarker = getResources().getDrawable(R.drawable.marker_left);
        rightMarker = getResources().getDrawable(R.drawable.marker_right);
        updateMarkerStates(false, true);
        // Text paint object
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(WindowUtils.spToPx(context, textSize));
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Playhead object
        playheadPaint = new Paint();
        playheadPaint.setAntiAlias(false);
        playheadPaint.setColor(playheadColor);
        playheadPaint.setStrokeWidth(playheadStrokeWidth);
        playheadPaint.setStyle(Paint.Style.FILL);
        // Waveform paint object
        waveformPaint = new Paint();
        waveformPaint.setAntiAlias(false);
        waveformPaint.setColor(waveColor);
        waveformPaint.setStrokeWidth(1);
        waveformPaint.setStyle(Paint.Style.FILL);
        // Selection paint object
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(false);
        selectionPaint.setColor(handleColor);
        selectionPaint.setStrokeWidth(selectionStrokeWidth);
        selectionPaint.setStyle(Paint.Style.FILL);
        // Model object for managing the wave form data
        waveModel = new WaveModel();
        waveModel.init();

        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        // Long press is disabled so a finger held still on the content can still scroll once it
        // starts moving.
        gestureDetector.setIsLongpressEnabled(false);

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        processDraw();
        drawView(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Release handling runs before the detectors see the event, so the tap and drag flags set
        // in onDown are still intact here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (draggingStart) {
                // After a handle drag, when not playing, the view animates to centre the released
                // edge.
                if (!playing) animateScrollTo(startPosition);
                if (null != listener) {
                    ((AudioTrimActivity) listener).onMarkerRelease(true);
                }
            }
            if (draggingEnd) {
                if (!playing) animateScrollTo(endPosition);
                if (null != listener) {
                    ((AudioTrimActivity) listener).onMarkerRelease(false);
                }
            }
            // 点击定位功能
            if (waveModel.isLoaded() && tapCandidate && !scrolling) {
                long s = System.currentTimeMillis() - lastTouchTime;
                // A release within 230 ms of the down, on neither handle and without scrolling,
                // counts as a tap; its x plus the scroll offset is converted to a position and
                // sent to seekTo if it lies within 0..duration.
                if (s < 230L) {
                    float scrollPx = waveModel.toPixels(scrollPosition);
                    int position = waveModel.toPosition(event.getX() + scrollPx);
                    invalidate();

                    if (null != listener && position >= 0 && position <= waveModel.getDuration()) {
                        ((AudioTrimActivity) listener).seekTo(position);
                    }
                }
            }
        }

        // The scale detector sees every event; while a pinch is in progress its result is returned
        // and the gesture detector is skipped for that event.
        boolean retVal = scaleDetector.onTouchEvent(event);
        return scaleDetector.isInProgress() ? retVal : gestureDetector.onTouchEvent(event);
    }


    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Zooms one step each time the factor moves more than 0.2 from the last step point: from
        // 1.0, a factor of 1.25 zooms in and sets the point to 1.25, so the next step needs more
        // than 1.45.
        if (scaleGestureDetector.getScaleFactor() - lastScaleFactor > .2) {
            lastScaleFactor = scaleGestureDetector.getScaleFactor();
            zoomIn();
        } else if (scaleGestureDetector.getScaleFactor() - lastScaleFactor < -.2) {
            lastScaleFactor = scaleGestureDetector.getScaleFactor();
            zoomOut();
        }
        // Returning false makes the detector keep measuring the factor from the start of the pinch
        // rather than from the last event, which the 0.2 comparison relies on.
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        lastScaleFactor = scaleGestureDetector.getScaleFactor();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    public final void setSelectionInside(boolean inside) {
        selectionInside = inside;
        postInvalidate();
    }

    public final void setPlayPosition(int ms) {
        // Clamped to 0..duration; drawView then either follows it while playing or draws it at its
        // true offset.
        playPosition = Math.max(0, Math.min(ms, getMaxPosition()));
        postInvalidate();
    }

    public final void setStartPosition(int ms, boolean shouldNotify) {
        // Start is held to 0..end; it is not clamped to the duration, since end already cannot
        // exceed it.
        startPosition = Math.max(0, Math.min(ms, endPosition));
        if (!playing) {
            scrollIfNeeded(startPosition);
            postInvalidate();
        }
        if (null != listener) {
            ((AudioTrimActivity) listener).onStartPositionChanged(startPosition, shouldNotify);
        }
    }

    public final void setListener(AudioWaveListener listener) {
        this.listener = listener;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        postInvalidate();
    }

    public final void setEndPosition(int ms, boolean shouldNotify) {
        // End is held between the current start and the duration, so start must be set first when
        // both move forward.
        endPosition = Math.max(startPosition, Math.min(ms, getMaxPosition()));
        if (!playing) {
            scrollIfNeeded(endPosition);
            postInvalidate();
        }
        if (null != listener) {
            ((AudioTrimActivity) listener).onEndPositionChanged(endPosition, shouldNotify);
        }
    }
}
