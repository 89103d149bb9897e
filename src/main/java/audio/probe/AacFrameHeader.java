/*
 * Holds the three fields that findFrameHeader decodes from one AAC frame header.
 */
package audio.probe;

public final class AacFrameHeader {
    int sampleRateIndex;
    int channelCount;
    int frameLength;
}
