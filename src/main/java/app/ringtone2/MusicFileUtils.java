/*
 * Lists a folder's subfolders and audio files for browsing, builds the default music folder path,
 * and checks files against an exclusion list. listAudioFiles builds FileItem wrappers and sorts
 * them with the two name comparators, so the result has folders first and then audio files.
 * isExcluded takes a raw list of path strings. It matches a file either by its own path or, for a
 * plain file, by its parent folder.
 */
package app.ringtone2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import app.config.PermissionUtil;
import app.model.FileItem;
import app.ringtone.FileUtils;

public final class MusicFileUtils {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        HashSet<String> defaultNames = new HashSet<>(Arrays.asList("", "", "", ""));
    }

    /**
     * A null folder, or one whose listing is null or empty, gives an empty list. Entries whose
     * names start with a dot are skipped. Audio files are kept only when PermissionUtil accepts
     * their extension. All other plain files are dropped.
     */
    public static ArrayList listAudioFiles(File dir) {
        ArrayList result = new ArrayList();
        ArrayList<FileItem> audioItems = new ArrayList<>();
        ArrayList<FileItem> dirItems = new ArrayList<>();
        if (dir == null) return result;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return result;
        for (File f : files) {
            if (f == null || f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                FileItem item = new FileItem();
                item.file = f;
                dirItems.add(item);
            } else {
                String ext = FileUtils.getExtension(f.getAbsolutePath(), false);
                if (PermissionUtil.isAudioExtension(ext)) {
                    FileItem item = new FileItem();
                    item.file = f;
                    f.length();
                    audioItems.add(item);
                }
            }
        }
        // Each group is sorted on its own, and then directories are added before audio files. For
        // example, "b.mp3", "Music" and "a.mp3" come out as Music, a.mp3, b.mp3.
        Collections.sort(audioItems, new FileNameComparator());
        Collections.sort(dirItems, new DirectoryNameComparator());
        result.addAll(dirItems);
        result.addAll(audioItems);
        return result;
    }

    public static String getDefaultMusicDir() {
        return FileUtils.getExternalDataDir() + "Download/" + "RingtoneCutter" +
                '/' + "DefaultMusics" + '/';
    }

    /**
     * Every element must be a String, because of the cast. A folder entry excludes the files
     * directly inside it, but not files in deeper subfolders, since only getParent is compared.
     */
    public static boolean isExcluded(ArrayList exclusions, File file) {
        Iterator it = exclusions.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            if (path.equals(file.getPath())) return true;
            if (!file.isDirectory() && file.getParent().equals(path)) return true;
        }
        return false;
    }
}
