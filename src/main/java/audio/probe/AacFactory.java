/*
 * Plugs AAC into the format lookup: each createReader call returns a new AacReader, and both "aac"
 * and "AAC" are listed.
 */
package audio.probe;

final class AacFactory implements FormatFactory {
    @Override
    public final FormatReader createReader() {
        return new AacReader();
    }

    @Override
    public final String[] getExtensions() {
        return new String[] { "aac", "AAC" };
    }
}
