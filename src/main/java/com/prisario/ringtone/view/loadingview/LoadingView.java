/*
 * Image view that shows a LoadingDrawable built from default style settings and runs its animation
 * only while the view is attached and shown. It starts on attach, or when both the changed view
 * and this view are visible. It stops on detach and on any other visibility change.
 */
package com.prisario.ringtone.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import loading.LoadingDrawable;
import loading.LoadingStyle;
import loading.LoadingStyleBuilder;

public class LoadingView extends AppCompatImageView {
    private LoadingDrawable drawable;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LoadingStyle config = new LoadingStyleBuilder(context).build();
        drawable = new LoadingDrawable(config);
        setImageDrawable(drawable);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both checks are needed because changedView may be an ancestor; the ancestor and this
        // view must each be VISIBLE before the animation starts.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            if (drawable != null) {
                drawable.start();
            }
        } else {
            if (drawable != null) {
                drawable.stop();
            }
        }
    }
}
