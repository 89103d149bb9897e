/*
 * Receives the Android Configuration that applies after a change.
 */
package configuration;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigChanged(Configuration configuration);
}
