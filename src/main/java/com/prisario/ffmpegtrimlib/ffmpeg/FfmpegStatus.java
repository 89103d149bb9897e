package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Whether FfmpegServiceWrapper has a task out at the service.
 */
public enum FfmpegStatus {
    EXECUTE_IDLE,
    EXECUTE_START
}
