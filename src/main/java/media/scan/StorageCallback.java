/*
 * Navigation and listing results for a folder browser, including the scroll position at which
 * loaded items should appear.
 */
package media.scan;

import java.io.File;
import java.util.ArrayList;

/**
 * The directory screen that StoragePresenter drives.
 */
public interface StorageCallback {
    void navigateUp(boolean toRoot);

    void openFolder(File file, boolean exists);

    void onItemsLoaded(int scrollPosition, ArrayList items);

    void updatePath(File file, boolean isEmpty, boolean force);

    void goToRoot(boolean toRoot);
}
