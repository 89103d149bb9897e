/*
 * Downloads a list of URLs to matching local paths one after another as a single task. It skips
 * files that are already present unless overwrite is set, and reports progress against a fixed
 * total length.
 */
package app.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class MultiFileDownloadTask extends DownloadTask {
    private final List<String> urls;
    private final List<String> paths;
    private final long totalLength;
    private final boolean overwrite;

    public MultiFileDownloadTask(Executor executor, String name,
                                 List<String> urls, ArrayList<String> paths,
                                 long totalLength, boolean overwrite) {
        super(executor);
        this.urls = urls;
        this.paths = paths;
        this.totalLength = totalLength;
        this.overwrite = overwrite;
        initName(name);
    }

    @Override
    protected int run() {
        List<String> urlList = this.urls;
        // urls and paths are paired by index, so paths needs at least as many entries as urls; the
        // first failed download returns 1 and the later URLs are not tried.
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            String path = paths.get(i);
            boolean allowOverwrite = this.overwrite;

            // Downloads when overwrite is on, the file is missing or it is empty. Otherwise its
            // size is added to downloadedBytes, so a 100-byte file with totalLength 300 reports
            // 100 of 300.
            if (allowOverwrite || !new File(path).exists() || !(new File(path).length() > 0)) {
                if (downloadFile(url, path, allowOverwrite) != 0) {
                    return 1;
                }
                continue;
            }
            // an existing non-empty file counts as already downloaded
            downloadedBytes += new File(path).length();
            if (!isCancelled()) {
                onProgress(downloadedBytes, totalLength);
            }
        }
        return 0;
    }

    @Override
    protected void onProgress(long downloaded, long total) {
        // Reports against the totalLength given at construction and ignores the total argument.
        ProgressNotifier.onDownloadProgress(getListener(), downloaded, totalLength);
    }
}
