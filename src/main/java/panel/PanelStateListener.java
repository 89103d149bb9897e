/*
 * Lets an implementer write only the two-argument state method. Slide offsets are ignored, and the
 * library's three-argument state callback forwards to it without the panel view.
 */
package panel;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * A sliding panel listener that only hears state changes.
 */
public interface PanelStateListener extends SlidingUpPanelLayout.PanelSlideListener {
    void onPanelStateChanged(PanelState previousState, PanelState newState);

    @Override
    default void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    default void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        onPanelStateChanged(previousState, newState);
    }
}
