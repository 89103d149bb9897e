/*
 * Fields shared by every cut request: source reader, duration, start and end.
 */
package app.audio;

import audio.probe.FormatReader;

abstract class CutRequest {
    public FormatReader callback;
    public int duration;
    public int start;
    public int end;
}
