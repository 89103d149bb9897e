package pop;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

import appwall.GiftConfig;

/** What a gift request needs: the app, its region and the app and game walls' settings (pop.properties, pop_game.properties). */
public final class PopConfig {
    private Application application;
    private Properties popProperties;
    private Properties gameProperties;
    private String region;

    public void setApplication(Application application) { this.application = application; }
    public void setPopProperties(Properties popProperties) { this.popProperties = popProperties; }
    public void setGameProperties(Properties gameProperties) { this.gameProperties = gameProperties; }
    public void setRegion(String region) { this.region = region; }

    public Context getContext() { return application; }

    /** The region, sent to the gift server with each request. */
    public String getTag() { return region; }

    public GiftConfig getAppWallConfig() { return new GiftConfig(popProperties, "appwall"); }

    public GiftConfig getGameWallConfig() { return new GiftConfig(gameProperties, "gamewall"); }
}
