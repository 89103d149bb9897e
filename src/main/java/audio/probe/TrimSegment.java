package audio.probe;

/**
 * A run of frames of a source: startOffset is its first frame, byteLength its frame count, and
 * startTime and length the same span in milliseconds.
 */
public final class TrimSegment {
    public FormatReader source;
    public int startTime;
    public int startOffset;
    public int byteLength;
    public int length;
}
