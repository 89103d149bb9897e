/*
 * Carries one media file's metadata plus optional trim-mode data, and can be serialized and
 * cloned. Identity rests on path and id alone. equals needs the exact same class, a non-null path
 * on both sides, equal paths and equal ids, and hashCode mixes the same two fields. All other
 * fields are plain storage, read back through getters or toString.
 */
package app.model;

import java.io.Serializable;

public final class MediaEntity implements Serializable, Cloneable {

    private int id;

    private String title;

    private String path;

    private int width;

    private int height;

    private long duration;

    private String size;

    private String mimeType;

    private long dateTaken;

    private long dateAdded;

    private long dateModified;

    // for trim-mode
    private boolean isTrimMode;

    private String trimPath;

    private long trimDuration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isTrimMode() {
        return isTrimMode;
    }

    /**
     * Trim mode can only be switched on; no method here turns it off again.
     */
    public void setTrimMode() {
        isTrimMode = true;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public long getTrimDuration() {
        return trimDuration;
    }

    public void setTrimDuration(long trimDuration) {
        this.trimDuration = trimDuration;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Returns a field-by-field copy from Object.clone, so the String fields are shared with the
     * original. If clone throws, the exception is swallowed and null is returned.
     */
    @Override
    public Object clone() {
        MediaEntity entity = null;

        try {
            entity = (MediaEntity) super.clone();
        } catch (Exception ignored) {
        }

        return entity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        Class<?> cls = obj.getClass();
        if (MediaEntity.class != cls)
            return false;
        // A null path makes the object unequal to everything but itself, because the identity
        // check above runs first.
        if (path == null)
            return false;

        MediaEntity that = (MediaEntity) obj;
        if (that.path == null || !path.equals(that.path))
            return false;

        return this.id == that.id;
    }

    /**
     * Combines the same fields as equals. For example, a null path with id 7 hashes to 31 * 0 + 7
     * = 7.
     */
    @Override
    public int hashCode() {
        int result = path == null ? 0 : path.hashCode();
        return 31 * result + id;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The output labels dateAdded and dateModified as dateAdd and dateModify.
     */
    @Override
    public String toString() {
        return "MediaEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", size='" + size + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", dateTaken=" + dateTaken +
                ", dateAdd=" + dateAdded +
                ", dateModify=" + dateModified +
                ", trimMode=" + isTrimMode +
                ", trimPath=" + trimPath +
                ", trimDuration=" + trimDuration +
                '}';
    }
}
