/*
 * Holds one vertex of a cubic Bézier path together with its incoming and outgoing control points,
 * each kept as a mutable PointF. The setters write into the existing PointF objects rather than
 * replacing them, so a point returned by a getter changes whenever its matching setter is called.
 */
package app.animation.lottie;

import android.graphics.PointF;

public final class CubicCurveData {
    private final PointF controlPointIn;
    private final PointF controlPointOut;
    private final PointF vertex;

    /**
     * Starts all three points at the origin, since a new PointF is (0, 0).
     */
    public CubicCurveData() {
        this.vertex = new PointF();
        this.controlPointIn = new PointF();
        this.controlPointOut = new PointF();
    }

    /**
     * The argument order is vertex, then incoming control point, then outgoing control point; the
     * given PointF objects are stored as they are, so the caller and this object share them.
     */
    public CubicCurveData(PointF pointF, PointF pointF2, PointF pointF3) {
        this.vertex = pointF;
        this.controlPointIn = pointF2;
        this.controlPointOut = pointF3;
    }

    public final PointF getVertex() {
        return this.vertex;
    }

    public final PointF getControlPointIn() {
        return this.controlPointIn;
    }

    public final PointF getControlPointOut() {
        return this.controlPointOut;
    }

    public final void setVertex(float f, float f2) {
        this.vertex.set(f, f2);
    }

    public final void setControlPointIn(float f, float f2) {
        this.controlPointIn.set(f, f2);
    }

    public final void setControlPointOut(float f, float f2) {
        this.controlPointOut.set(f, f2);
    }
}
