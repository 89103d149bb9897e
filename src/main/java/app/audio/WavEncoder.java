/*
 * AudioEncoder that starts a BASS user encoder on the builder's stream and copies each chunk it
 * delivers to the output stream.
 */
package app.audio;

import com.un4seen.bass.BASSenc;

import java.io.IOException;
import java.nio.ByteBuffer;

final class WavEncoder extends AudioEncoder {

  @Override
  protected void startEncoder(EncoderBuilder builder) {
    this.bassEncodeHandle =
        BASSenc.BASS_Encode_StartUser(builder.streamHandle, null, 32, this, null);
    if (this.bassEncodeHandle == 0) {
      throw new IllegalStateException("Failed to create wav encode handle.");
    }
    this.output = builder.outputStream;
  }

  @Override
  public int ENCODERPROC(int handle, int channel, ByteBuffer buffer, int length, int user, Object object) {
    if (length > 0) {
      writeBuffer(buffer, length);
    } else if (length == -1) {
      try {
        output.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return length;
  }
}
