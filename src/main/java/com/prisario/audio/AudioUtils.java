/*
 * Loads the native audiobase library once and exposes its sample-processing routines, plus Java
 * helpers that clamp a clip's start and length to the file and build a path from a file
 * descriptor.
 */
package com.prisario.audio;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("JniMissingFunction")
public class AudioUtils {
    private static AtomicBoolean isInited = new AtomicBoolean(false);

    static void loadLibrary() {
        // getAndSet lets only the first caller load the library, even when several threads race.
        if (!isInited.getAndSet(true)) {
            System.loadLibrary("audiobase");
        }
    }

    static {
        // Any use of the class, native methods included, runs this load first.
        loadLibrary();
    }

    public static native boolean checkForSupport(String path, int sampleRateHz, int numChannels);

    public static native void printFormatInfo(String path);

    // must loadLibrary("audiobase").
    public static native void processMix(byte[] buffer, byte[] buffer2, int len, int numChannels);

    // must loadLibrary("audiobase").
    public static native void processGain(byte[] buffer, int len, int numChannels, float gain);

    // must loadLibrary("audiobase").
    public static native void processFade(byte[] buffer, int numBytesProcessed, int numChannels,
                                          long fadeFrameIndex, long totalFadeFrameLength,
                                          boolean fadeIn);

    public static int correctStartPos(int startPos, int totalDuration) {
        if (startPos < 0) startPos = 0;

        if (startPos >= totalDuration) {
            startPos = totalDuration;
        }

        return startPos;
    }

    public static int correctDuration(int startPos, int duration, int totalDuration) {
        // A negative or overrunning duration becomes the rest of the file: start 2000, duration
        // 7000 and total 8000 give 6000.
        if (duration < 0 || startPos + duration > totalDuration) {
            duration = totalDuration - startPos;
        }
        return duration;
    }

    public static String getOptimizedPath(ParcelFileDescriptor pfd) {
        return "/android_fd/" + pfd.getFd();
    }
}
