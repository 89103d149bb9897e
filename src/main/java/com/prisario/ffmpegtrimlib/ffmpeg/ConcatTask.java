package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.Serializable;
import java.util.List;

/**
 * Cuts a piece of each clip into tempDataPath and joins the pieces, in order, into outPath.
 */
public class ConcatTask extends BackgroundTask {
    private String tempDataPath;
    private String outPath;
    private List<VideoCut> videoCuts;

    public ConcatTask() {
        super(new String[0], FfmpegTaskType.VIDEO_CONCAT);
    }

    public String getTempDataPath() {
        return tempDataPath;
    }

    public void setTempDataPath(String tempDataPath) {
        this.tempDataPath = tempDataPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public List<VideoCut> getVideoCuts() {
        return videoCuts;
    }

    public void setVideoCuts(List<VideoCut> videoCuts) {
        this.videoCuts = videoCuts;
    }

    /**
     * A piece of one clip: startMs -1 takes the clip from its start; durationMs is the length.
     */
    public static class VideoCut implements Serializable {
        public final String path;
        public final long startMs;
        public final long durationMs;

        public VideoCut(String path, long startMs, long durationMs) {
            this.path = path;
            this.startMs = startMs;
            this.durationMs = durationMs;
        }
    }
}
