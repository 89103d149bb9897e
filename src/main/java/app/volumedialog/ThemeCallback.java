/*
 * Callbacks for applying a theme object, refreshing, and receiving changed data.
 */
package app.volumedialog;

import app.theme.ThemeOrCallback;

public interface ThemeCallback {

    void bindTheme(ThemeOrCallback themeInfo);

    void onRefresh();

    void onDataChanged2(Object data);
}
