package app.config;

import java.util.Map;

public interface ConfigSource {
    /**
     * Shared default, built once when the interface is first initialized.
     */
    BackClickListener DEFAULT_CONFIG = new BackClickListenerBuilder().build();

    Map getConfig();
}
