/*
 * A FrameLayout that clips its children to a rounded rectangle. Corner radii come from XML
 * attributes: either one radius for all corners or four separate corner values. They are stored as
 * x/y pairs that the clip path is rebuilt from whenever the size changes. dispatchDraw then
 * applies that path around the normal child drawing.
 */
package com.prisario.ringtone.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.config.PermissionUtil;

import java.util.Arrays;

public class CornerFrameLayout extends FrameLayout {
    /**
     * Eight values, one x/y pair per corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii = new float[8];
    private Path clipPath = new Path();

    public CornerFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        // Without attributes, all radii stay 0 and the clip is a plain rectangle.
        if (attr != null) {
            TypedArray ta = context.obtainStyledAttributes(attr, PermissionUtil.CORNER_FRAME_LAYOUT);
            // A single radius at index 0 takes precedence, and the four per-corner attributes are
            // then ignored.
            if (ta.hasValue(0)) {
                float radius = ta.getDimension(0, 0);
                Arrays.fill(radii, radius);
            } else {
                // The per-corner values are read from positions 3, 4, 1 and 2 of the styleable
                // array; these positions must match its attribute order.
                float left_top = ta.getDimension(3, 0);
                float right_top = ta.getDimension(4, 0);
                float right_bottom = ta.getDimension(1, 0);
                float left_bottom = ta.getDimension(2, 0);

                // Each corner gets the same x and y radius, which gives circular rather than
                // elliptical corners.
                radii[0] = left_top;
                radii[1] = left_top;

                radii[2] = right_top;
                radii[3] = right_top;

                radii[4] = right_bottom;
                radii[5] = right_bottom;

                radii[6] = left_bottom;
                radii[7] = left_bottom;
            }
            // The TypedArray is recycled only after every value has been read from it.
            ta.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Save and restore keep the clip limited to the children, so the canvas is unchanged for
        // the rest of the drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The old outline is cleared first; otherwise each resize would add one more rectangle to
        // the same path.
        clipPath.reset();
        RectF rect = new RectF(0, 0, width, height);
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }
}
