package audio.probe;

import java.io.File;

import app.audio.WaveLoader;

/**
 * A parsed file: the reader that holds its frames and their loudness.
 */
public final class WaveData {
    private static final FormatFactory[] FACTORIES = {
            new Mp3Factory(), new AacFactory(), new Amr3gpFactory(), new WavFactory()
    };
    private final FormatReader reader;

    private WaveData(FormatReader reader) {
        this.reader = reader;
    }

    public FormatReader getReader() {
        return reader;
    }

    /** Each frame's loudness, 0..255. */
    public int[] getLevels() {
        return reader.frameLoudness;
    }

    /**
     * Picks the reader by the file extension. Returns null when no reader takes the extension or
     * the parse fails or is cancelled.
     */
    public static WaveData parse(String path, WaveLoader loader) {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        for (FormatFactory factory : FACTORIES) {
            for (String ext : factory.getExtensions()) {
                if (ext.equals(extension)) {
                    FormatReader reader = factory.createReader();
                    reader.loader = loader;
                    try {
                        reader.parse(new File(path));
                        return reader.frameCount > 0 && !reader.isCancelled() ? new WaveData(reader) : null;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
