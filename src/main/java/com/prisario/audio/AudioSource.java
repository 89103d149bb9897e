/*
 * Describes one input clip and tracks how far it has been read. initAudioSource fills in the
 * handle and the frame counts; read then returns decoded data until the main part is used up,
 * followed by zero-filled tail blocks, and 0 once both are done.
 */
package com.prisario.audio;

import android.util.Log;

import java.util.Arrays;

public class AudioSource {
    // params
    public String path;        // 源路径 - 必须参数
    public int startPos;        // 截取的开始位置 - 非必须参数,默认值为 0
    public int duration;      // 截取的时长 - 非必须参数,默认值为 -1 - 表示到结尾
    public float gain;           // 音量 - 非必须参数,默认值为1
    public int tailDuration;  // 尾帧时长 - 非必须参数,默认值为0

    // 内部判断环节
    long handle;
    long mainFrameIndex;
    long mainFrameLength;
    /**
     * Starts true so read returns 0 until initAudioSource has set the lengths.
     */
    boolean mainEOF = true;
    long tailFrameIndex;
    long tailFrameLength;
    boolean tailEOF = true;
    boolean eof;

    public AudioSource(String path, int startPos, int duration, float gain, int tailDuration) {
        this.path = path;
        this.startPos = startPos;
        this.duration = duration;
        this.gain = gain;
        this.tailDuration = tailDuration;
    }

    public void printInfo() {
        Log.v("myout", "====================================");
        Log.v("myout", "path            = " + path);
        Log.v("myout", "startPos        = " + startPos);
        Log.v("myout", "duration        = " + duration);
        Log.v("myout", "gain            = " + gain);
        Log.v("myout", "tailDuration    = " + tailDuration);
        Log.v("myout", "------------------------------------");
        Log.v("myout", "handle          = " + handle);
        Log.v("myout", "------------------------------------");
        Log.v("myout", "mainFrameLength = " + mainFrameLength);
        Log.v("myout", "mainFrameIndex  = " + mainFrameIndex);
        Log.v("myout", "mainEOF         = " + mainEOF);
        Log.v("myout", "------------------------------------");
        Log.v("myout", "tailFrameLength = " + tailFrameLength);
        Log.v("myout", "tailFrameIndex  = " + tailFrameIndex);
        Log.v("myout", "tailEOF         = " + tailEOF);
        Log.v("myout", "------------------------------------");
        Log.v("myout", "eof             = " + eof);
        Log.v("myout", "====================================");
    }

    /**
     * The main part comes first, and the tail is touched only once the main read returns 0. A
     * negative main result is passed through unchanged for the caller to treat as an error.
     */
    public int read(byte[] buffer, int len) {
        int retLen = !mainEOF ? readMainFrame(buffer, len) : 0;
        if (retLen == 0 && !tailEOF && tailFrameLength > 0) {
            retLen = readTailFrame(buffer, len);
        }
        return retLen;
    }

    /**
     * Caps the count at what remains: with length 1000, index 900 and a read of 256, it returns
     * 100; the next call yields 0 and sets mainEOF.
     */
    public int readMainFrame(byte[] buffer, int len) {
        int retLen = AudioCodec.read(handle, buffer, len);
        if (retLen > 0) {
            long frameIndex = mainFrameIndex + retLen;
            if (frameIndex >= mainFrameLength) {
                frameIndex = mainFrameLength;
                retLen = (int) (frameIndex - mainFrameIndex);
            }
            mainFrameIndex = frameIndex;
        }

        if (retLen == 0) {
            mainEOF = true;
        }
        return retLen;
    }

    /**
     * Produces silence without decoding: the index advances by len, cut to what remains, and the
     * whole buffer is zeroed.
     */
    public int readTailFrame(byte[] buffer, int len) {
        long frameIndex = tailFrameIndex + len;
        if (frameIndex >= tailFrameLength) {
            frameIndex = tailFrameLength;
            len = (int) (frameIndex - tailFrameIndex);
        }
        tailFrameIndex = frameIndex;

        if (len == 0) {
            tailEOF = true;
        }

        Arrays.fill(buffer, (byte) 0);
        return len;
    }
}
