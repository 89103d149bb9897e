/*
 * Identity transcoder that TranscoderRegistry returns when the source type already fits the
 * target; one shared instance serves every caller.
 */
package app.transcode;

import app.image.Options;

import app.resource.Resource;

public final class PassThroughTranscoder implements Transcoder {

    private static final PassThroughTranscoder INSTANCE = new PassThroughTranscoder();

    public static PassThroughTranscoder getInstance() {
        return INSTANCE;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        return resource;
    }
}
