package request;

import android.content.Context;

import appwall.GiftConfig;

/** What one gift request needs: the app's context, its tag and the two walls' configs. */
public final class RequestContext {
    private final Context context;
    private final String tag;
    private final GiftConfig appWallConfig;
    private final GiftConfig gameWallConfig;

    public RequestContext(Context context, String tag, GiftConfig appWallConfig, GiftConfig gameWallConfig) {
        this.context = context;
        this.tag = tag;
        this.appWallConfig = appWallConfig;
        this.gameWallConfig = gameWallConfig;
    }

    public Context getContext() { return context; }
    public String getTag() { return tag; }
    public GiftConfig getAppWallConfig() { return appWallConfig; }
    public GiftConfig getGameWallConfig() { return gameWallConfig; }
}
