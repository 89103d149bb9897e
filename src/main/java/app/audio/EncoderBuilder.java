/*
 * Collects encoder settings for one BASS stream handle. On build it validates them, picks the WAV,
 * MP3 or AAC encoder by encodeType and starts it. Defaults are type 2 (MP3), quality 2, 44100 Hz
 * and mono. There is no setter for the output stream, so code in this package must assign it
 * before build.
 */
package app.audio;

import java.io.OutputStream;

// ========== 构建器（Builder）==========
/** 音频编码器构建器，配置编码参数 */
public final class EncoderBuilder {
    int channels;
    private int encodeType;
    int quality;
    int sampleRate;
    int streamHandle;
    protected OutputStream outputStream;

    /** 创建构建器实例 */
    public EncoderBuilder(int streamHandle) {
        this.streamHandle = streamHandle;
        // These defaults already pass every check in build except the output-stream one.
        this.encodeType = 2;
        this.quality = 2;
        this.sampleRate = 44100;
        this.channels = 1;
    }

    /**
     * 构造编码器实例
     * @return 编码器实例
     */
    public final AudioEncoder build() {
        // Checks run in order and the first failure throws IllegalStateException. Only type 1
        // (WAV) may leave quality at 0: type 3 with quality 0 fails on quality, while type 4
        // passes every check and reaches "Unknown Encode Type!".
        if (this.streamHandle == 0) {
            throw new IllegalStateException("The mStreamHandle can't be 0.");
        } else if (this.encodeType == 0) {
            throw new IllegalStateException("The mEncodeType can't be null.");
        } else if ( (this.encodeType != 1 &&this.quality==0)) {
            throw new IllegalStateException("The mQuality can't be null.");
        } else if (sampleRate<=0) {
            throw new IllegalStateException("The mSampleRate is invalid.");
        } else if (channels!=1 && channels !=2) {
           throw new IllegalStateException("The mChannels is invalid.");
        } else if (outputStream ==null) {
            throw new IllegalStateException("The mOutputStream is null.");
        } else {
            AudioEncoder companion = null;
            if (this.encodeType == 1) {
                companion = new WavEncoder();
            } else if (this.encodeType == 2) {
                companion = new Mp3Encoder();
            } else if (this.encodeType == 3) {
                companion = new AacEncoder();
            }
            if (companion!=null) {
                // startEncoder throws when the native encoder can't start, as the MP3 and AAC
                // versions do, so build returns only a started encoder.
                companion.startEncoder(this);
                return companion;
            }
            throw  new IllegalStateException("Unknown Encode Type!");
        }

    }

    /**
     * 编码器输出音频的声道数。
     *  1 : 表示单声道。
     *  2 : 表示双声道。
     */
    public final void setChannels(int i) {
        this.channels = i;
    }

    /**
     * 设置编码器编码格式
     *  0 : 未设置
     *  1 : 表示 WAV 格式。
     *  2 : 表示 MP3 格式。
     *  3 : 表示 AAC 格式。
     */
    public final void setEncodeType(int i) {
        this.encodeType = i;
    }

    /**
     * 编码器输出音频的压缩质量，0 表示未设置（WAV 以外的格式必须设置）。
     */
    public final void setQuality(int i) {
        this.quality = i;
    }

    /** 编码器输出音频采样率，单位为HZ */
    public final void setSampleRate(int i) {
        this.sampleRate = i;
    }
}
