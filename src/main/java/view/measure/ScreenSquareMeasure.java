/*
 * Produces an exact square spec from the smaller of the two sizes, scaled by a factor picked from
 * that side's length in dp.
 */
package view.measure;

import android.content.Context;
import android.view.View;

import app.log.ActivityTracker;

public final class ScreenSquareMeasure implements SizeMeasurer {
    private float ratio;

    @Override
    public final int[] measure(int i, int i2) {
        int min = Math.min(i, i2);
        Context context = ActivityTracker.getInstance().getApplication2();
        float f = min;
        // smaller side in dp decides the scale factor
        int dp = (int) (f / context.getResources().getDisplayMetrics().density);
        // Below 240 dp the factor is 0.95, below 300 dp it is 0.8, otherwise the ratio; for
        // example 600 px at density 2 is 300 dp, so the side is 600 times the ratio.
        i = (int) (f * (dp < 240 ? 0.95f : dp < 300 ? 0.8f : this.ratio));
        return new int[]{View.MeasureSpec.makeMeasureSpec(i, 1073741824), View.MeasureSpec.makeMeasureSpec(i, 1073741824)};
    }

    public ScreenSquareMeasure(float f) {
        if (f <= 0.0f) {
            f = 1.0f;
        }
        this.ratio = f;
    }
}
