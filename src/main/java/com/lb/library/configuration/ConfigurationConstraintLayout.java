/*
 * A ConstraintLayout subclass whose size, configuration and attach or detach callbacks only call
 * super. Declaring them final stops subclasses from overriding these hooks. Unlike the frame and
 * linear variants, it keeps no configuration listener, so configuration changes go no further than
 * the parent class. It has no single-argument constructor, so it is built with an AttributeSet, as
 * during XML inflation.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConfigurationConstraintLayout extends ConstraintLayout {
    
    public ConfigurationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
