package com.prisario.ffmpegtrimlib.util;

import java.io.File;
import java.util.Locale;

public class Utils {

    /**
     * The size of a file, or of all files under a folder, as B, KB, MB or GB with 2 decimals.
     */
    public static String getAutoFileOrFilesSize(String path) {
        double size = size(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f%s" : "%.2f%s", size, units[unit]);
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long total = 0;
        for (File f : files) total += size(f);
        return total;
    }
}
