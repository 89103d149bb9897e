/*
 * An AppCompatImageView forced to be square, using its measured width for both dimensions.
 */
package com.prisario.ringtone.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareAppCompatImageView extends AppCompatImageView {

    public SquareAppCompatImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareAppCompatImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First takes the default size from the incoming specs, only to learn the available width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int specSize = getMeasuredWidth();
        // Both dimensions are then passed as EXACTLY that width. For example, width EXACTLY 300
        // with height AT_MOST 500 gives a 300 × 300 view; any height constraint is overridden.
        super.onMeasure(MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(specSize,
                MeasureSpec.EXACTLY));
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
