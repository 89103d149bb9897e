/*
 * Collects settings for a SingleFileDownloadTask through setters on inherited fields; create
 * resolves the local path for the URL through the PathResolver at the moment the task is built.
 */
package app.download;

import java.util.concurrent.Executor;

public final class SingleFileTaskFactory extends AbstractDownloadTask {
    private String url;

    @Override
    public DownloadTask create() {
        String url = this.url;
        return new SingleFileDownloadTask(executor,
                getName(), url, pathResolver.resolvePath(this.url), overwrite);
    }

    @Override
    public DownloadCallback getListener() {
        return listener;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void setPathResolver(PathResolver pathResolver) {
        this.pathResolver = pathResolver;
    }

    public void setUrl(String url) {
        this.url = url;
        // The URL becomes the name only when no name was set, so a name already present is kept.
        if (name == null) {
            name = url;
        }
    }

    public void applyDefaults() {
        this.timeout = 180;
        this.defaultUrl = "https://files.example/app/app_update.xml";
    }

    @Override
    public String getName() {
        // Falls back to the URL, so a null name still gives the task a usable name.
        return name != null ? name : url;
    }
}
