/*
 * Maps lower-case file extensions to shared FileTypeInfo category numbers in a static table filled
 * once at class load. getFileType takes the text after the last dot of a path, lower-cases it and
 * looks it up. Anything not registered, and paths with no dot, yield category 7. MediaStoreHelper
 * uses the category to choose a MediaStore table.
 */
package media.files;

import java.util.HashMap;

public final class FileTypes {
    private static final HashMap extensionTypes = new HashMap();

    static {
        register(5, "apk");
        register(7, "bin");
        register(7, "class");
        register(7, "exe");
        // HashMap accepts a null key; getFileType looks up null for a path without a dot, which
        // lands on this entry.
        register(7, null);
        register(3, "doc");
        register(3, "pdf");
        register(3, "rtf");
        register(3, "mpc");
        register(3, "msg");
        register(3, "pps");
        register(3, "ppt");
        register(3, "wps");
        register(3, "wpl");
        register(3, "js");
        register(3, "htm");
        register(3, "html");
        register(3, "c");
        register(3, "conf");
        register(3, "cpp");
        register(3, "h");
        register(3, "java");
        register(3, "log");
        register(3, "prop");
        register(3, "rc");
        register(3, "sh");
        register(3, "txt");
        register(3, "xml");
        register(6, "jar");
        register(6, "tgz");
        register(6, "gtar");
        register(6, "gz");
        register(6, "rar");
        register(6, "tar");
        register(6, "z");
        register(6, "zip");
        register(1, "amr");
        register(1, "awb");
        register(1, "imy");
        register(1, "mid");
        register(1, "xmf");
        register(1, "rtttl");
        register(1, "m4a");
        register(1, "4a");
        register(1, "m4b");
        register(1, "m4p");
        register(1, "mpga");
        register(1, "ogg");
        register(1, "smf");
        register(1, "mp2");
        register(1, "mp3");
        register(1, "m3u");
        register(1, "wma");
        register(1, "wmv");
        register(1, "pls");
        register(1, "wav");
        register(1, "aiff");
        register(1, "aac");
        register(1, "flac");
        register(1, "ape");
        register(1, "caf");
        register(4, "bmp");
        register(4, "gif");
        register(4, "jpeg");
        register(4, "jpg");
        register(4, "png");
        register(4, "wbmp");
        register(2, "3gp");
        register(2, "3gpp");
        register(2, "3g2");
        register(2, "3gpp2");
        register(2, "mp4");
        register(2, "mpg4");
        register(2, "mpe");
        register(2, "mpeg");
        register(2, "mpg");
        register(2, "mov");
        register(2, "qt");
        register(2, "movie");
        register(2, "m4u");
        register(2, "m4v");
        register(2, "asf");
        register(2, "asx");
        register(2, "lsf");
        register(2, "lsx");
        register(2, "fvi");
        register(2, "avi");
        // A later register call for the same extension replaces the earlier one, so wmv, listed
        // under 1 and then 2, ends up as 2.
        register(2, "wmv");
        register(2, "wv");
        register(2, "wvx");
        register(2, "wm");
        register(2, "wmx");
        register(2, "rmvb");
        register(2, "flv");
        register(2, "f4v");
        register(2, "ogv");
        register(2, "webm");
        register(2, "dv");
        register(2, "mkv");
        register(2, "rv");
        register(2, "vob");
        register(2, "mng");
        register(2, "pvx");
        register(2, "vdo");
        register(2, "viv");
        register(2, "vivo");
    }

    /**
     * The last dot anywhere in the path counts, so "Song.MP3" gives mp3 and category 1, while
     * "/a.b/file" gives "b/file" and falls back to a new category-7 object. A null path throws
     * NullPointerException.
     */
    public static FileTypeInfo getFileType(String path) {
        String extension = null;
        int dot = path.lastIndexOf(".");
        if (dot >= 0) {
            extension = path.substring(dot + 1).toLowerCase();
        }
        FileTypeInfo info = (FileTypeInfo) extensionTypes.get(extension);
        return info == null ? new FileTypeInfo(7) : info;
    }

    /**
     * Each call builds its own FileTypeInfo, and getFileType returns that stored object for the
     * extension.
     */
    static void register(int type, String extension) {
        FileTypeInfo info = new FileTypeInfo(type);
        extensionTypes.put(extension, info);
    }
}
