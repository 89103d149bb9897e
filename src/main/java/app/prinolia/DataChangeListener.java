/*
 * One-method callback interface; onDataChanged takes no arguments.
 */
package app.prinolia;

public interface DataChangeListener {
    void onDataChanged();
}
