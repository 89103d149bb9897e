/*
 * Downloads one URL to one path and returns downloadFile's result. If overwrite is off and a
 * non-empty regular file is already at the path, it returns 0 without downloading.
 */
package app.download;

import java.io.File;
import java.util.concurrent.Executor;

public final class SingleFileDownloadTask extends DownloadTask {
    private final String url;
    private final String path;
    private final boolean overwrite;

    public SingleFileDownloadTask(Executor executor, String name,
                                  String url, String path, boolean overwrite) {
        super(executor);
        this.url = url;
        this.path = path;
        this.overwrite = overwrite;
        initName(name);
    }

    @Override
    protected int run() {
        String path = this.path;
        boolean allowOverwrite = this.overwrite;
        if (!allowOverwrite) {
            File file = new File(path);
            // Unlike the multi-file task, a directory at the path does not count as already
            // downloaded.
            if (file.exists() && file.isFile() && file.length() > 0) {
                return 0;
            }
        }
        return downloadFile(url, path, allowOverwrite);
    }
}
