/*
 * Listener for a data source: coded list results, a changed object, or invalidation.
 */
package data;

import java.util.ArrayList;

public interface DataCallback {
    void onData(int code, ArrayList info);

    void onDataChanged2(Object data);

    void onDataInvalidated();
}
