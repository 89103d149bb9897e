/*
 * Lists ten lowercase audio file extensions, without dots, in one shared array.
 */
package app.startup;

public final class AudioFormats {
    public static final String[] AUDIO_EXTENSIONS = {"mp3", "aac", "amr", "wav", "ape", "flac", "wma", "opus", "ogg", "m4a"};
}
