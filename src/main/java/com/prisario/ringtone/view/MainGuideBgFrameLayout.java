/*
 * Frame layout that fills itself with a mask color and erases a soft-edged circle over a target
 * view. onDraw converts the target's window position into this view's coordinates. It then clears
 * a circle centred on the target, with a radius of half the target's larger side plus
 * highlightPadding. setBackgroundColor is overridden to change only the mask color.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MainGuideBgFrameLayout extends FrameLayout {

    private int maskColor = 0xc8000000;
    private Paint paint = new Paint();
    private View targetView;
    private int highlightPadding;

    public MainGuideBgFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGuideBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        // CLEAR erases the pixels under the circle, and the INNER blur softens the inside of its
        // edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // A software layer gives the view its own offscreen buffer, so CLEAR erases this view's
        // mask instead of whatever lies behind it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout otherwise skips onDraw.
        setWillNotDraw(false);
    }

    public final void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public final void setHighlightPadding(int highlightPadding) {
        this.highlightPadding = highlightPadding;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A transparent mask color is treated as unset and replaced by the default.
        canvas.drawColor(maskColor == Color.TRANSPARENT ? 0xc8000000 : maskColor);
        if (targetView != null) {
            int viewLocation[] = new int[2];
            targetView.getLocationInWindow(viewLocation);
            int targetX = viewLocation[0];
            int targetY = viewLocation[1];
            viewLocation[0] = 0;
            viewLocation[1] = 0;
            getLocationInWindow(viewLocation);
            // Example: target at (300, 900) in the window and this view at (0, 100) gives local
            // (300, 800).
            targetX = targetX - viewLocation[0];
            targetY = targetY - viewLocation[1];
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            // A 120 × 80 target at (300, 800) with padding 10 gives a circle centred at (360, 840)
            // with radius 70.
            canvas.drawCircle(width / 2 + targetX, height / 2 + targetY, Math.max(width, height) / 2 + highlightPadding, paint);
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        // No super call, so the real background stays as it was and no redraw is requested here.
        this.maskColor = color;
    }
}
