package app.rating;

import android.view.animation.Interpolator;

/** A pop: out to the full scale at half time and back by the end. */
final class DotInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
