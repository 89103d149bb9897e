package host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in (host only) for the device's surface behind a SurfaceView: as on a device, it is created
 * when the view is about to be drawn with a size in a shown window (the holder's callbacks get
 * surfaceCreated, then surfaceChanged) and destroyed when the view leaves the window. Nothing is
 * shown on it.
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private boolean created;
    private final ViewTreeObserver.OnPreDrawListener update = () -> {
        update();
        return true;
    };
    private final View.OnAttachStateChangeListener detach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            v.getViewTreeObserver().removeOnPreDrawListener(update);
            if (created) {
                created = false;
                for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceDestroyed(getFakeSurfaceHolder());
                }
            }
        }
    };

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.getViewTreeObserver().addOnPreDrawListener(update);
        view.addOnAttachStateChangeListener(detach);
    }

    private void update() {
        if (created || view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown()) {
            return;
        }
        created = true;
        FakeSurfaceHolder holder = getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, holder.getRequestedFormat(), view.getWidth(), view.getHeight());
        }
    }
}
