/*
 * Encodes a BASS stream to AAC by acting as its own BASSenc user encode callback and feeding each
 * PCM block to an FAACenc instance. startEncoder builds the FAACenc from the builder's sample
 * rate, channel count and quality-mapped bitrate, starts the user encoder on the stream and keeps
 * the builder's output stream. BASS then calls ENCODERPROC per block, which writes encoded bytes
 * through writeBuffer. On the closing call with length -1 it releases the FAACenc and flushes the
 * output.
 */
package app.audio;

import com.un4seen.bass.BASSenc;
import com.un4seen.bass.FAACenc;

import java.io.IOException;
import java.nio.ByteBuffer;

// AAC 编码器，基于 BASSenc
final class AacEncoder extends AudioEncoder {
    @Override // com.un4seen.bass.BASSenc.ENCODEPROC
    public final int ENCODERPROC(int handle, int channel, ByteBuffer byteBuffer, int length, int offset, Object user) {
        // The FAACenc arrives as the user object passed to BASS_Encode_StartUser in startEncoder;
        // without it nothing can be encoded, so -1 is returned.
        FAACenc fAACenc = (FAACenc) user;
        if (fAACenc == null) {
            return -1;
        }
        // A positive length is a PCM block; writeBuffer gets the same buffer together with the
        // byte count the encoder returned, and that count is also returned to BASS.
        if (length > 0) {
            int encode = fAACenc.encode(byteBuffer, length, offset);
            writeBuffer(byteBuffer, encode);
            return encode;
        } else if (length != -1) {
            return length;
        } else {
            // Length -1 is the end call: the encoder is released before the flush, and a failed
            // flush is only printed, so -1 is still returned.
            fAACenc.release();
            try {
                this.output.flush();
                return length;
            } catch (IOException e) {
                e.printStackTrace();
                return length;
            }
        }
    }

    @Override // app.audio.AudioEncoder
    protected final void startEncoder(EncoderBuilder encoderBuilder) {
        FAACenc createEncoder = FAACenc.create(encoderBuilder.sampleRate, encoderBuilder.channels, EncoderBitRate.forQuality(encoderBuilder.quality));
        if (createEncoder != null) {
            // Passing this as the callback and the encoder as the user object is what lets
            // ENCODERPROC cast user back to FAACenc.
            int userEnc = BASSenc.BASS_Encode_StartUser(encoderBuilder.streamHandle, null, 32, this, createEncoder);
            this.bassEncodeHandle = userEnc;
            if (userEnc != 0) {
                this.output = encoderBuilder.outputStream;
                return;
            }
            // A zero handle means the encoder never reaches the -1 release call, so it is released
            // here before throwing.
            createEncoder.release();
            throw new IllegalStateException("Failed to create aac encode handle.");
        }
        throw new IllegalStateException("Failed to open aac encoder.");
    }
}
