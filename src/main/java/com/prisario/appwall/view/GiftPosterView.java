package com.prisario.appwall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A gift's poster, scaled to fill the space the layout gives it. */
public class GiftPosterView extends ImageView {
    public GiftPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPoster(Bitmap poster) {
        setImageBitmap(poster);
    }
}
