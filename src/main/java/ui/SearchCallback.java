package ui;

/**
 * The screen that a SearchView reports its text and search action to.
 */
public interface SearchCallback {
    void filter(String text);

    void onSearchAction();
}
