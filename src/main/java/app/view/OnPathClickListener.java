/*
 * Receives a selected path as a string.
 */
package app.view;

public interface OnPathClickListener {
    void selectPath(String path);
}
