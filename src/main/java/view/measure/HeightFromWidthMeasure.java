/*
 * Sizes a view exactly: the width as given, the height as width times a ratio that falls back to 1
 * when not positive.
 */
package view.measure;

import android.view.View;

public final class HeightFromWidthMeasure implements SizeMeasurer {
    private float ratio;

    public HeightFromWidthMeasure(float f) {
        if (f <= 0.0f) {
            f = 1.0f;
        }
        this.ratio = f;
    }

    @Override
    public final int[] measure(int i, int i2) {
        // Width 400 at ratio 0.5 gives height 200; the incoming height is ignored.
        i2 = (int) (((float) i) * this.ratio);
        return new int[]{View.MeasureSpec.makeMeasureSpec(i, 1073741824), View.MeasureSpec.makeMeasureSpec(i2, 1073741824)};
    }
}
