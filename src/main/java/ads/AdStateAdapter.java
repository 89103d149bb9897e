/*
 * No-op AdStateListener: only onAdClosed can be overridden, because the other three callbacks are
 * final and empty.
 */
package ads;

public class AdStateAdapter implements AdStateListener {
    @Override public final void onReadyToShow() {}
    @Override public final void onLoaded(boolean loaded) {}
    @Override public void onAdClosed() {}
    @Override public final void onAdOpened() {}
}
