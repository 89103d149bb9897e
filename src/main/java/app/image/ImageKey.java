package app.image;

/** A gift image: its address and the file it is kept in. */
public final class ImageKey {
    public final String url;
    public final String path;

    public ImageKey(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
