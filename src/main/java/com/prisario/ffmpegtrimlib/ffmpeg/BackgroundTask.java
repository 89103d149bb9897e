package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.Serializable;
import java.util.UUID;

/**
 * One ffmpeg run: its argument list, its kind and the length in ms that its progress is measured
 * against. The id is the "task_key" the service answers with.
 */
public class BackgroundTask implements Serializable {
    private final String id = UUID.randomUUID().toString();
    private final String[] commands;
    private final FfmpegTaskType ffmpegTaskType;
    private int duration;

    public BackgroundTask(String[] commands, FfmpegTaskType ffmpegTaskType) {
        this.commands = commands;
        this.ffmpegTaskType = ffmpegTaskType;
    }

    public String getId() {
        return id;
    }

    public String[] getCommands() {
        return commands;
    }

    public FfmpegTaskType getFfmpegTaskType() {
        return ffmpegTaskType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
