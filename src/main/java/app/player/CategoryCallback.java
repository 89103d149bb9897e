package app.player;

/**
 * The category list that the version check and the catalogue download report to. type 1 loads
 * the bundled catalogue, 0 and 2 the downloaded one.
 */
public interface CategoryCallback {
    void refreshCategories(int type);
}
