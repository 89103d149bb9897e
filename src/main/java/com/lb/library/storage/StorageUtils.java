package com.lb.library.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class StorageUtils {

    /**
     * The roots of the mounted storages, the primary (internal) one first, then removable ones such
     * as an SD card.
     */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            // An app's files dir is <root>/Android/data/<package>/files.
            String path = dir.getAbsolutePath();
            int end = path.indexOf("/Android/data/");
            String root = end > 0 ? path.substring(0, end) : path;
            if (!paths.contains(root) && new File(root).canRead()) {
                paths.add(root);
            }
        }
        return paths;
    }
}
