package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.util.Pair;

import audio.editor.ringtonecutter.ringtonemaker.R;

import view.measure.HeightFromWidthMeasure;
import view.measure.ScreenSquareMeasure;
import view.measure.SizeMeasurer;
import view.measure.WidthFromHeightMeasure;

public final class LayoutHelper {

    /**
     * The gift row to place in an audio list, as (position, list); null keeps the list as it is.
     * Audio lists carry no gift row.
     */
    public static Pair placeGiftRow(Pair pair) {
        return null;
    }

    /**
     * The measurer that the view's measureMode and measureRatio attributes ask for, or null.
     */
    public static SizeMeasurer createSizeMeasurer(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SizeMeasure);
        int mode = ta.getInt(R.styleable.SizeMeasure_measureMode, 0);
        float ratio = ta.getFloat(R.styleable.SizeMeasure_measureRatio, 1.0f);
        ta.recycle();
        switch (mode) {
            case 1:
                return new HeightFromWidthMeasure(ratio);
            case 2:
                return new WidthFromHeightMeasure(ratio);
            case 3:
                return new ScreenSquareMeasure(ratio);
            default:
                return null;
        }
    }
}
