/*
 * Collects settings for a MultiFileDownloadTask through setters on inherited fields. create then
 * resolves a local path for each URL through the PathResolver and passes both lists to a new task,
 * so urls and pathResolver must be set before create is called.
 */
package app.download;

import com.prisario.ringtone.activity.OnlineCategoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class MultiFileTaskFactory extends AbstractDownloadTask {
    private List<String> urls;
    private long totalLength;

    @Override
    public DownloadTask create() {
        List<String> list = urls;
        ArrayList<String> paths = new ArrayList<>(list.size());
        for (String url : list) {
            // Paths are resolved at create time and in URL order, so the task's paths line up with
            // its urls by index.
            paths.add(pathResolver.resolvePath(url));
        }
        return new MultiFileDownloadTask(executor, name, list, paths, totalLength, overwrite);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DownloadCallback getListener() {
        return listener;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setActivity(OnlineCategoryActivity activity) {
        // The activity is stored as the download listener.
        this.listener = activity;
    }

    public void setPathResolver(PathResolver pathResolver) {
        this.pathResolver = pathResolver;
    }

    public void disableOverwrite() {
        this.overwrite = false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public void applyDefaults() {
        // Sets the same timeout and default URL as SingleFileTaskFactory.applyDefaults.
        this.timeout = 180;
        this.defaultUrl = "https://files.example/app/app_update.xml";
    }
}
