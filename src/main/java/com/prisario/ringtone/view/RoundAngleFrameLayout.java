/*
 * Gives the frame rounded corners by drawing its children into an offscreen layer and then erasing
 * the area outside each corner's arc with a DST_OUT fill before the layer is merged back. Radii
 * come from XML attributes, with a shared radius as the default for each corner. A corner with
 * radius 0 is left square.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import res.Styleable;

public class RoundAngleFrameLayout extends FrameLayout {
    private float bottomLeftRadius, topRightRadius, bottomRightRadius, topLeftRadius;
    private Paint cornerPaint, clearPaint;

    public RoundAngleFrameLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        if (attr != null) {
            // Index 2 is the shared radius, then 3 is top-left, 4 top-right, 0 bottom-left and 1
            // bottom-right; without attributes every radius stays 0 and nothing is cut.
            TypedArray typedArray = context.obtainStyledAttributes(attr, Styleable.ROUND_ANGLE_FRAME_LAYOUT);
            float radius = typedArray.getDimension(2, 0.0F);
            topLeftRadius = typedArray.getDimension(3, radius);
            topRightRadius = typedArray.getDimension(4, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);
            typedArray.recycle();
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(-1);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels where this paint is opaque, so the fill color matters
        // only through its alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // The layer holds what the children draw so the masks erase only that; restore at the end
        // composites the result onto the canvas.
        canvas.saveLayer(new RectF(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight()), clearPaint, 0x1f);
        super.dispatchDraw(canvas);
        // Each mask is the corner square minus the quarter circle. For top-left, lines run from
        // (0, r) to (0, 0) to (r, 0), then an arc in the oval (0, 0, 2r, 2r) sweeps from -90° back
        // to 180°, ending at (0, r).
        if (topLeftRadius > 0.0F) {
            Path path = new Path();
            path.moveTo(0.0F, topLeftRadius);
            path.lineTo(0.0F, 0.0F);
            path.lineTo(topLeftRadius, 0.0F);
            path.arcTo(new RectF(0.0F, 0.0F, topLeftRadius * 2.0F, topLeftRadius * 2.0F), -90F, -90F);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        // The arc runs from 0° back to -90°, from (w, r) to (w - r, 0).
        if (topRightRadius > 0.0F) {
            float f2 = getWidth();
            Path path1 = new Path();
            path1.moveTo(f2 - topRightRadius, 0.0F);
            path1.lineTo(f2, 0.0F);
            path1.lineTo(f2, topRightRadius);
            path1.arcTo(new RectF(f2 - 2.0F * topRightRadius, 0.0F, f2, topRightRadius * 2.0F), 0.0F, -90F);
            path1.close();
            canvas.drawPath(path1, cornerPaint);
        }
        // The arc runs from 90° to 180°, from (r, h) to (0, h - r).
        if (bottomLeftRadius > 0.0F) {
            float f1 = getHeight();
            Path path2 = new Path();
            path2.moveTo(0.0F, f1 - bottomLeftRadius);
            path2.lineTo(0.0F, f1);
            path2.lineTo(bottomLeftRadius, f1);
            path2.arcTo(new RectF(0.0F, f1 - 2.0F * bottomLeftRadius, bottomLeftRadius * 2.0F, f1), 90F, 90F);
            path2.close();
            canvas.drawPath(path2, cornerPaint);
        }
        // The arc runs from 0° to 90°, from (w, h - r) to (w - r, h).
        if (bottomRightRadius > 0.0F) {
            float f = getHeight();
            float f3 = getWidth();
            Path path3 = new Path();
            path3.moveTo(f3 - bottomRightRadius, f);
            path3.lineTo(f3, f);
            path3.lineTo(f3, f - bottomRightRadius);
            path3.arcTo(new RectF(f3 - 2.0F * bottomRightRadius, f - 2.0F * bottomRightRadius, f3, f), 0.0F, 90F);
            path3.close();
            canvas.drawPath(path3, cornerPaint);
        }
        canvas.restore();
    }
}
