/*
 * Writes data to a file with the given options, reporting success as a boolean.
 */
package app.image;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object data, File file, Options options);
}
