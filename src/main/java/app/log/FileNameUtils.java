package app.log;

import java.io.File;

public final class FileNameUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The name after the last separator, with or without its extension. */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot < 0 ? name : name.substring(0, dot);
    }

    /** The extension of the file name, "" if none; with its dot when withDot. */
    public static String getExtension(String path, boolean withDot) {
        String name = getFileName(path, true);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(withDot ? dot : dot + 1);
    }
}
