/*
 * Converts one resource into another, with options passed through to the implementation.
 */
package app.transcode;

import app.image.Options;

import app.resource.Resource;

public interface Transcoder {

    Resource transcode(Resource resource, Options options);
}
