/*
 * Hands loaded policy text to the loader's listener, which must be a PrivacyPolicyActivity or the
 * cast throws. With a null listener the text is dropped.
 */
package privacy;

import com.prisario.privacy.PrivacyPolicyActivity;

final class PolicyDispatchRunnable implements Runnable {
    final PolicyLoader loader;
    final String html;

    PolicyDispatchRunnable(PolicyLoader loader, String html) {
        this.loader = loader;
        this.html = html;
    }

    @Override
    public final void run() {
        PolicyLoader loader = this.loader;
        if (loader.listener != null) {
            PolicyView listener = loader.listener;
            String html = this.html;
            ((PrivacyPolicyActivity)listener).onPolicyLoaded(html);
            // Clearing the listener makes each registration receive at most one delivery.
            loader.listener = null;
        }
    }
}
