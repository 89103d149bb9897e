package app.rating;

import android.view.animation.Interpolator;

/** Grows a little past the full size, then settles on it. */
final class EmojiInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t * t * (3 * t + 2) + 1;
    }
}
