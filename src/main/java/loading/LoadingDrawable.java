/*
 * Draws a stroked 270-degree arc inside its bounds. The arc's start angle comes from a
 * ValueAnimator that loops from 0 to 360 once a second, and each animation frame invalidates the
 * drawable, so draw runs again with the new angle. LoadingStyle fixes the colour, the stroke width
 * and the intrinsic size. The arc turns only between start and stop.
 */
package loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);

    public LoadingDrawable(LoadingStyle style) {
        this.style = style;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(style.strokeWidth);
        paint.setColor(style.color);
        // A linear 0 to 360 over 1000, repeated without end, gives one full turn per second at
        // constant speed.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Without invalidateSelf on each frame, the host would not redraw and the arc would stay
        // still.
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke. With a 9 px
        // stroke and 100 px bounds, it shrinks by 4.5 px on each side and the arc stays fully
        // inside.
        float inset = style.strokeWidth / 2;
        oval.set(getBounds());
        oval.inset(inset, inset);
        // The null check covers an animator that has no value yet, which draws the arc from 0
        // degrees.
        Object angle = animator.getAnimatedValue();
        canvas.drawArc(oval, angle == null ? 0f : (Float) angle, 270f, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return style.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return style.size;
    }

    @Override
    public void start() {
        // The isStarted guard stops a repeated start from restarting the loop at 0.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the arc is painted and the rest of the bounds shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
