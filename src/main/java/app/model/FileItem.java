/*
 * Pairs a file with a checked flag. Equality and hash code use only the file, so two items for the
 * same file match even when their checked flags differ.
 */
package app.model;

import java.io.File;
import java.util.Objects;

public final class FileItem {
    public File file;
    public boolean checked = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        Class<?> cls = obj.getClass();
        if (FileItem.class != cls)
            return false;

        FileItem that = (FileItem) obj;
        return Objects.equals(this.file, that.file);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(file);
    }

    @Override
    public String toString() {
        return "FileItem [file=" + file.getAbsolutePath() + "]";
    }
}
