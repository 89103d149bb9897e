/*
 * Exposes a raw configuration map alongside DEFAULT_CONFIG, an empty Glide LazyHeaders constant.
 */
package app.config;

import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

public interface ConfigSource {
    LazyHeaders DEFAULT_CONFIG = new LazyHeaders.Builder().build();

    Map getConfig();
}
