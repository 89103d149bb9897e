/*
 * Evaluates a quadratic Bézier curve for an animator, moving between the start and end PointF
 * through the control point given at construction.
 */
package media.scan;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {
    /**
     * Reused by every evaluate call, so each returned point is overwritten by the next call.
     */
    PointF point = new PointF();
    PointF controlPoint;

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;

        // X value
        float startX = start.x;
        float endX = end.x;
        float controlX = controlPoint.x;
        float inverted = 1.0f - t;
        // Weights are (1-t)², 2t(1-t) and t²; at t = 0.5 they are 0.25, 0.5 and 0.25.
        point.x = (startX * (inverted * inverted)) + (controlX * (2.0f * t * inverted)) + (endX * (t * t));

        // Y value
        float startY = start.y;
        float endY = end.y;
        float controlY = controlPoint.y;
        point.y = (startY * (inverted * inverted)) + (controlY * (2.0f * t * inverted)) + (endY * (t * t));

        return point;
    }
}
