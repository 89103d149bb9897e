package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * The kind of a task; its id is the Message.what that FfmpegService receives.
 */
public enum FfmpegTaskType {
    COMMON_TASK(1),
    VIDEO_CONCAT(2),
    KILL_SERVER(3);

    private final int id;

    FfmpegTaskType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
