/*
 * Holds the numeric category that FileTypes assigns to an extension.
 */
package media.files;

public final class FileTypeInfo {
    public int type;

    FileTypeInfo(int type) {
        this.type = type;
    }
}
