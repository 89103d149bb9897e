/*
 * Creates a new Mp3Reader on each call and claims only the mp3 extension.
 */
package audio.probe;

final class Mp3Factory implements FormatFactory {
    @Override
    public final FormatReader createReader() {
        return new Mp3Reader();
    }

    @Override
    public final String[] getExtensions() {
        return new String[] { "mp3" };
    }
}
