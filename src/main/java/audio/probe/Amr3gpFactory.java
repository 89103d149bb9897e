/*
 * Registers AMR support: createReader returns a new Amr3gpReader for the 3gpp, 3gp and amr
 * extensions.
 */
package audio.probe;

final class Amr3gpFactory implements FormatFactory {
    @Override
    public final FormatReader createReader() {
        return new Amr3gpReader();
    }

    @Override
    public final String[] getExtensions() {
        return new String[] { "3gpp", "3gp", "amr" };
    }
}
