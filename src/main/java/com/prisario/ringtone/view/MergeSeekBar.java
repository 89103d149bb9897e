/*
 * Seek bar whose track is drawn as consecutive segments, one per value in segmentValues, with a 1
 * dp gap between segments and half-circle caps at both ends. setSegments stores the values, sets
 * max to their sum and resets progress to 0. drawTrack gives each segment a width proportional to
 * its value over max, spread across the track width minus the gaps. setAdjust shifts every segment
 * except the last by a fixed amount, and setMergeColor recolors the track.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prisario.music.view.SeekBar;

import java.util.ArrayList;
import java.util.List;

import app.log.WindowUtils;

public class MergeSeekBar extends SeekBar {

    private List segmentValues;
    private int mergeColor = Color.WHITE;
    private Paint paint;
    private float segmentGap;
    private RectF arcRect = new RectF();
    private Path arcPath;
    private int adjustMode = 0;//0 不调整 1 调大 2 调小
    private int adjustAmount;//调整幅度


    public MergeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        segmentGap = WindowUtils.dpToPx(context, 1);
        paint = new Paint();
        paint.setColor(mergeColor);
        paint.setStyle(Paint.Style.FILL);
        // trackThickness comes from the SeekBar superclass; drawLine uses it as the segment
        // thickness.
        paint.setStrokeWidth(trackThickness);
        arcPath = new Path();
    }

    private void drawRoundCap(Canvas canvas, float startX, float centerY, float radius, boolean leftSide) {
        arcPath.reset();
        arcPath.moveTo(startX, centerY + radius);
        arcRect.set(startX - radius, centerY - radius, startX + radius, centerY + radius);
        // Angles run clockwise from the +x axis: starting at 90 and sweeping 180 covers the left
        // half, and starting at 270 covers the right half.
        float startAngle = leftSide ? 90 : 270;
        arcPath.addArc(arcRect, startAngle, 180);
        arcPath.close();
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected final void drawTrack(Canvas canvas) {
        Rect rect = trackRect;
        float totalWidth = rect.width();
        float height = rect.height();
        float startX = rect.left;
        float startY = rect.top;
        float radius = height / 2;
        float centerY = startY + radius;
        drawRoundCap(canvas, startX, centerY, radius, true);
        if (max > 0 && segmentValues != null && !segmentValues.isEmpty()) {
            // Example: a 300 px track, 3 segments and a 3 px gap leave 294 px; values 10, 20 and
            // 30 with max 60 give widths 49, 98 and 147.
            float extraWidth = totalWidth - (segmentValues.size() - 1) * segmentGap;
            for (int i = 0; i < segmentValues.size(); i++) {
                int progress = (int) segmentValues.get(i);
                // The last segment is never adjusted. Mode 1 with amount 5 widens each earlier
                // segment by 5 × 294 / 60 = 24.5 px, pushing the end past the track.
                if (i < (segmentValues.size() - 1)) {
                    if (adjustMode == 2) {
                        progress -= adjustAmount;
                    } else if (adjustMode == 1) {
                        progress += adjustAmount;
                    }
                }

                float drawWidth = progress * extraWidth / max;
                canvas.drawLine(startX, centerY, startX + drawWidth, centerY, paint);
                startX = startX + drawWidth + segmentGap;
            }
            // Removes the gap added after the last segment so the right cap touches it.
            startX -= segmentGap;
        } else {
            // With max 0 or no segments, the whole track is one filled rectangle.
            canvas.drawRect(rect, paint);
            startX += totalWidth;
        }
        drawRoundCap(canvas, startX, centerY, radius, false);
    }

    public final void setSegments(ArrayList<Integer> segments) {


        this.segmentValues = segments;
        // An empty list keeps the previous max; values 10, 20 and 30 set max to 60.
        if (!segments.isEmpty()) {
            int maxSegment = 0;
            for (int num : segments) {
                maxSegment += num;
            }
            setMax(maxSegment);
        }
        setProgress(0);
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    public final void setAdjust(int mode, int amount) {
        adjustMode = mode;
        adjustAmount = amount;
        postInvalidate();
    }


    public final void setMergeColor(int color) {
        mergeColor = color;
        paint.setColor(mergeColor);
        postInvalidate();
    }
}
