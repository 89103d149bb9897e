/*
 * Supplies a WavReader for files whose extension is exactly "wav" or "WAV".
 */
package audio.probe;

final class WavFactory implements FormatFactory {
    @Override
    public final FormatReader createReader() {
        return new WavReader();
    }

    @Override
    public final String[] getExtensions() {
        return new String[] { "wav", "WAV" };
    }
}
