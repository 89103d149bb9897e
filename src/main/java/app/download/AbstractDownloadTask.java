package app.download;

import java.util.concurrent.Executor;

/**
 * Holds the settings a download is built from; create() builds the task that runs them.
 */
public abstract class AbstractDownloadTask {
    protected String name;
    protected Executor executor;
    protected DownloadCallback listener;
    protected PathResolver pathResolver;
    protected boolean overwrite = true;
    /** Seconds a connection may stay open. */
    protected int timeout;
    /** Where the minimum app version for the resources is published. */
    protected String defaultUrl;

    public abstract DownloadTask create();

    public abstract String getName();

    public abstract DownloadCallback getListener();

    public void setCallback(PathResolver pathResolver) {
        this.pathResolver = pathResolver;
    }
}
