package audio.probe;

/**
 * Makes the reader for the file extensions it lists.
 */
interface FormatFactory {
    FormatReader createReader();

    String[] getExtensions();
}
