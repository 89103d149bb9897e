/*
 * Turns a source into a Resource at the given width and height, with handles as a pre-check.
 */
package app.image;

import java.io.IOException;

import engine.Resource;

public interface ResourceDecoder {
    Resource decode(Object source, int width, int height, Options options) throws IOException;

    boolean handles(Object source, Options options) throws IOException;
}
