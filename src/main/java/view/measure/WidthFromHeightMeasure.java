/*
 * Keeps the given height and sets the width to height times a ratio, both exact; a non-positive
 * ratio becomes 1.
 */
package view.measure;

import android.view.View;

public final class WidthFromHeightMeasure implements SizeMeasurer {
    private float ratio;

    public WidthFromHeightMeasure(float f) {
        if (f <= 0.0f) {
            f = 1.0f;
        }
        this.ratio = f;
    }

    @Override
    public final int[] measure(int i, int i2) {
        // Height 300 at ratio 2 gives width 600; the incoming width is ignored.
        return new int[]{View.MeasureSpec.makeMeasureSpec((int) (((float) i2) * this.ratio), 1073741824), View.MeasureSpec.makeMeasureSpec(i2, 1073741824)};
    }
}
