/*
 * Encodes a BASS stream to MP3 by acting as its own BASSenc user encode callback, with a
 * LameMp3Enc as the user object. startEncoder creates the LAME encoder from the builder's sample
 * rate, channels and quality-mapped bitrate and starts the user encoder on the stream. It keeps
 * the handle and output stream only when the start succeeds. ENCODERPROC encodes each PCM block
 * through writeBuffer, and on the -1 end call releases the encoder and flushes the output.
 */
package app.audio;

import com.un4seen.bass.BASSenc;
import com.un4seen.bass.LameMp3Enc;

import java.io.IOException;
import java.nio.ByteBuffer;

// MP3 编码器，基于 BASSenc
final class Mp3Encoder extends AudioEncoder {
    @Override // com.un4seen.bass.BASSenc.ENCODEPROC
    public final int ENCODERPROC(int handle, int channel, ByteBuffer byteBuffer, int length, int offset, Object user) {
        // The user object is the LameMp3Enc given in startEncoder; a null one returns -1 to BASS.
        LameMp3Enc lameMp3Enc = (LameMp3Enc) user;
        if (lameMp3Enc == null) {
            return -1;
        }
        // writeBuffer gets the same buffer with the encoder's returned byte count, and the same
        // count goes back to BASS.
        if (length > 0) {
            int encode = lameMp3Enc.encode(byteBuffer, length, offset);
            writeBuffer(byteBuffer, encode);
            return encode;
        } else if (length != -1) {
            return length;
        } else {
            // End call: the encoder is freed first, and a flush failure is printed while -1 is
            // still returned.
            lameMp3Enc.release();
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
        LameMp3Enc createEncoder = LameMp3Enc.create(encoderBuilder.sampleRate, encoderBuilder.channels, EncoderBitRate.forQuality(encoderBuilder.quality));
        if (createEncoder != null) {
            // The callback is this object and the user value is the encoder, which is how
            // ENCODERPROC receives it.
            int userEnc = BASSenc.BASS_Encode_StartUser(encoderBuilder.streamHandle, null, 32, this, createEncoder);
            this.bassEncodeHandle = userEnc;
            if (userEnc != 0) {
                this.output = encoderBuilder.outputStream;
                return;
            }
            // With a zero handle no end call will release the encoder, so it is released before
            // throwing.
            createEncoder.release();
            throw new IllegalStateException("Failed to create MP3 encode handle.");
        }
        throw new IllegalStateException("Failed to open MP3 encoder.");
    }
}
