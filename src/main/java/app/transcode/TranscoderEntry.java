/*
 * One registration in TranscoderRegistry that pairs a source class and a target class with a
 * transcoder.
 */
package app.transcode;

final class TranscoderEntry {

    private final Class from;
    private final Class to;
    final Transcoder transcoder;

    TranscoderEntry(Class from, Class to, Transcoder transcoder) {
        this.from = from;
        this.to = to;
        this.transcoder = transcoder;
    }

    /**
     * True when the requested source is the registered class or a subclass of it, and the
     * registered target fits the requested target class.
     */
    public final boolean matches(Class resourceClass, Class transcoderClass) {
        return from.isAssignableFrom(resourceClass)
                && transcoderClass.isAssignableFrom(to);
    }
}
