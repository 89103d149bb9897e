/*
 * A CornerFrameLayout whose measurement can be reshaped by a SizeMeasurer built from its XML
 * attributes. Without a measurer it measures like a plain rounded frame.
 */
package com.prisario.ringtone.view.square;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.ringtone.view.LayoutHelper;

import view.measure.SizeMeasurer;

public class SquareCornerFrameLayout extends CornerFrameLayout {
    private SizeMeasurer aspectHelper;

    public SquareCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once, from the same attributes as the corner radii.
        aspectHelper = LayoutHelper.createSizeMeasurer(context, attrs);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no measurer, the parent's specs are used unchanged.
        if (aspectHelper != null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // The measurer receives the default width and height and returns the width spec at
            // index 0 and the height spec at index 1, which are passed to the parent's measure.
            int[] spec = aspectHelper.measure(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(spec[0], spec[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
