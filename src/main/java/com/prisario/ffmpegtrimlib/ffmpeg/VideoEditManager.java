package com.prisario.ffmpegtrimlib.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg argument lists of the editing jobs. Times are in ms. overwrite false keeps an
 * existing output (the callers pick a free name); extraArgs, if given, go just before the output.
 */
public class VideoEditManager {

    public static String[] cutVideo(String in, String out, long startMs, long durationMs, boolean overwrite, String[] extraArgs) {
        return build(overwrite, extraArgs, out, "-ss", sec(startMs), "-t", sec(durationMs), "-i", in,
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac");
    }

    public static String[] extractAudioMp3(String in, String out, long startMs, long endMs, boolean overwrite, String[] extraArgs) {
        return build(overwrite, extraArgs, out, "-ss", sec(startMs), "-to", sec(endMs), "-i", in,
                "-vn", "-c:a", "libmp3lame", "-q:a", "2");
    }

    public static String[] video2Gif(String in, String out, long startMs, long endMs, boolean overwrite, String[] extraArgs) {
        return build(overwrite, extraArgs, out, "-ss", sec(startMs), "-to", sec(endMs), "-i", in,
                "-vf", "fps=10,scale=480:-2", "-f", "gif");
    }

    /**
     * bitrate in kbit/s; size is {width, height}, both even.
     */
    public static String[] videoBitResolution(String in, String out, float bitrate, int[] size, boolean overwrite, String[] extraArgs) {
        return build(overwrite, extraArgs, out, "-i", in, "-c:v", "libx264", "-preset", "veryfast",
                "-b:v", Math.max(1, (int) bitrate) + "k", "-vf", "scale=" + size[0] + ":" + size[1], "-c:a", "aac");
    }

    /**
     * Joins the files named in listFile (ffmpeg concat list) without re-encoding.
     */
    public static String[] concatVideo(String listFile, String out) {
        return build(true, null, out, "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy");
    }

    private static String[] build(boolean overwrite, String[] extraArgs, String out, String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add(overwrite ? "-y" : "-n");
        cmd.addAll(Arrays.asList(args));
        if (extraArgs != null) {
            cmd.addAll(Arrays.asList(extraArgs));
        }
        cmd.add(out);
        return cmd.toArray(new String[0]);
    }

    private static String sec(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }
}
