package core;

import android.content.Context;

import appwall.AppState;
import appwall.GiftConfig;
import request.RequestContext;

public final class RequestContextFactory {
    /** The request context of the app wall as AppState was set up; the tag is the app's package. */
    public static RequestContext createPopConfig() {
        AppState state = AppState.getInstance();
        Context context = state.getContext();
        GiftConfig config = state.getConfig();
        return new RequestContext(context, context == null ? null : context.getPackageName(), config, config.getGameWallConfig());
    }
}
