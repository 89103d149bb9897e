package pop;

import android.app.Application;

import java.util.Properties;

/**
 * The settings of the promotion pop-ups: the application, their properties and the region.
 */
public final class PopConfig {
    private Application application;
    private Properties popProperties;
    private Properties gameProperties;
    private String region;

    public final void setApplication(Application application) {
        this.application = application;
    }

    public final void setPopProperties(Properties popProperties) {
        this.popProperties = popProperties;
    }

    public final void setGameProperties(Properties gameProperties) {
        this.gameProperties = gameProperties;
    }

    public final void setRegion(String region) {
        this.region = region;
    }
}
