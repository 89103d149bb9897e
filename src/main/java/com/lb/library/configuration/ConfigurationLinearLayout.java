/*
 * A LinearLayout that forwards configuration changes to one optional ConfigurationListener after
 * the parent has processed them. The other lifecycle overrides only call super and are final. Only
 * the constructors taking an AttributeSet exist, so it cannot be created from a Context alone.
 */
package com.lb.library.configuration;

import configuration.ConfigurationListener;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConfigurationLinearLayout extends LinearLayout {
    
    /**
     * Holds at most one listener; setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private ConfigurationListener configurationListener;

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setConfigurationListener(ConfigurationListener configurationListener) {
        this.configurationListener = configurationListener;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfiguration) {
        // The listener is notified only after super has run, and only when one has been set.
        super.onConfigurationChanged(newConfiguration);
        if(configurationListener != null) {
            configurationListener.onConfigChanged(newConfiguration);
        }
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
