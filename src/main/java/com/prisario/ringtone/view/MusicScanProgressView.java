/*
 * Draws a radar-style scanning dial: four concentric rings, the cross and diagonal lines, and a
 * filled disc whose sweep-gradient shader is rotated by rotateAngle about the center. startScan
 * and stopScan use the running flag to gate a single message 0 on the ScanAnimationHandler.
 * requestStop clears running and raises stopRequested but leaves any queued message in place.
 * onSizeChanged rebuilds the gradient around the new center so it lines up with what onDraw
 * paints.
 */
package com.prisario.ringtone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

public class MusicScanProgressView extends View {
    @SuppressLint("HandlerLeak")
    Handler handler;
    private int startColor, themeColor;
    Paint fillPaint, strokePaint;
    float rotateAngle;
    boolean running,stopRequested;

    public MusicScanProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        rotateAngle = 270F;
        running = false;
        stopRequested = false;
        startColor = 1425755;
        themeColor = -406995;
        handler = new ScanAnimationHandler(this);
        themeColor = getResources().getColor(R.color.theme_color);
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3F);
        strokePaint.setColor(themeColor);
    }

    public final void startScan() {
        if (!running) {
            running = true;
            // Removing first keeps at most one message 0 queued.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public final void stopScan() {
        if (running) {
            running = false;
            // Unlike requestStop, this drops the pending message right away.
            handler.removeMessages(0);
        }
    }

    public final void requestStop() {
        if (running) {
            running = false;
            stopRequested = true;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = getWidth();
        float f1 = getHeight();
        float f2 = f / 2.0F;
        float f3 = f1 / 2.0F;
        // The dial radius f is half the shorter side; for example, a 200x100 view gives center
        // (100, 50) and f = 50.
        if (f2 > f3) {
            f = f3;
        } else {
            f = f2;
        }
        for (int i = 3; i >= 0; i--) {
            Paint paint = strokePaint;
            if (i < 3) {
                f1 = 2.0F;
            } else {
                f1 = 3F;
            }
            paint.setStrokeWidth(f1);
            // Ring i has radius f*(i+1)/4 - 2, so f = 50 gives radii 48, 35.5, 23 and 10.5; the
            // outer ring is drawn 3 px wide and the rest 2 px.
            canvas.drawCircle(f2, f3, ((f * (float) (i + 1)) / 4F) - 2.0F, strokePaint);
        }
        // f/√2 is the x and y offset of a 45° diagonal endpoint on the circle, about 35.4 for f =
        // 50.
        f1 = (float) ((double) f / Math.sqrt(2D));
        // The f2 - f + f and f3 - f + f terms reduce to the center, so these two lines are the
        // horizontal and vertical diameters.
        canvas.drawLine(f2 - f, f3 - f + f, f2 - f + 2.0F * f, f3 - f + f, strokePaint);
        canvas.drawLine(f2 - f + f, f3 - f, f2 - f + f, (f3 - f) + 2.0F * f, strokePaint);
        float f5 = (f2 - f) + f;
        float f6 = f5 - f1;
        f5 = f5 + f1;
        float f4 = (f3 - f + f) - f1;
        f1 = (f3 - f + f) + f1;
        canvas.drawLine(f6, f4, f5, f1, strokePaint);
        canvas.drawLine(f5, f4, f6, f1, strokePaint);
        canvas.save();
        // Only the gradient disc is rotated; restore undoes the rotation afterwards.
        canvas.rotate(rotateAngle, f2, f3);
        canvas.drawCircle(f2, f3, f, fillPaint);
        canvas.restore();
    }

    @Override
    protected final void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        // With null positions, the three colors are spread evenly around the sweep.
        SweepGradient sweepgradient = new SweepGradient((float) i / 2.0F, (float) j / 2.0F, new int[]{
                startColor, startColor, themeColor
        }, null);
        fillPaint.setShader(sweepgradient);
    }
}
