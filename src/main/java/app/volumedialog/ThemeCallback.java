package app.volumedialog;

import androidx.appcompat.view.menu.c_2;

/**
 * Receives the theme to apply, plus refresh and data-change notifications.
 */
public interface ThemeCallback {

    void bindTheme(c_2 themeInfo);

    void onRefresh();

    void onDataChanged2(Object data);
}
