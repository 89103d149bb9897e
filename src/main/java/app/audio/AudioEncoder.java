/*
 * Base for BASSenc encoders that receive data through the ENCODERPROC callback and write it to an
 * OutputStream. A subclass's startEncoder sets bassEncodeHandle and output, its callback hands
 * each chunk to writeBuffer, and close stops the BASS encoder.
 */
package app.audio;

import com.un4seen.bass.BASSenc;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class AudioEncoder
    implements BASSenc.ENCODERPROC, Closeable {
    // Payload buffer for data transfer
    protected byte[] buffer;

    protected OutputStream output;

    // BASS encode channel handle. 0 = closed
    protected int bassEncodeHandle;

    AudioEncoder() {}

    protected abstract void startEncoder(EncoderBuilder builder);

    protected final void writeBuffer(ByteBuffer src, int length) {
        // Zero or negative lengths write nothing. The array only grows, so after a 4096-byte chunk
        // a later 1024-byte chunk reuses it.
        if (length > 0) {
            // Grow buffer if needed
            if (buffer == null || buffer.length < length) {
                buffer = new byte[length];
            }

            // Copy data from ByteBuffer to byte[]
            ((Buffer) src).position(0);
            src.get(buffer, 0, length);
            ((Buffer) src).position(0);

            // Write errors are printed and swallowed, so the callback returns normally and
            // encoding goes on.
            try {
                output.write(buffer, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void close() {
        // Zeroing the handle makes a second close do nothing.
        if (bassEncodeHandle != 0) {
            BASSenc.BASS_Encode_Stop(bassEncodeHandle);
            bassEncodeHandle = 0;
        }
    }
}
