/*
 * Static helpers that take a cut callback, one also a progress value; both bodies are empty, so
 * calls to them have no effect.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

public final class CutCallbackHelper {

    public static void clearCallback(FfmpegServiceWrapper.CutCallback cutCallback) {
    }

    public static void clearCallbackProgress(FfmpegServiceWrapper.CutCallback cutCallback, int progress) {
    }
}
