/*
 * Orders FileItem entries by file name, ignoring case.
 */
package app.ringtone2;

import java.util.Comparator;

import app.model.FileItem;

final class FileNameComparator implements Comparator<FileItem> {

    @Override
    public int compare(FileItem f1, FileItem f2) {
        return f1.file.getName().compareToIgnoreCase(f2.file.getName());
    }
}
