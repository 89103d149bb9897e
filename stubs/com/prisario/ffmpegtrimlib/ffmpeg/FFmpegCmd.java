/*
 * Failures are reported through the exit status rather than thrown: a program that cannot start or
 * whose output cannot be read gives -1, and cancel stops only the most recently started process.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native ffmpeg library that FfmpegService ran, which can't be had: it runs the
 * host's ffmpeg program (Debian package "ffmpeg") with the same argument list, reports progress
 * from its "time=" output and returns its exit status (0 = done).
 */
public final class FFmpegCmd {
    public interface ProgressListener {
        void onProgress(long timeMs);
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static Process process;

    public static int exec(String[] argv, ProgressListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList(argv));
        if (!cmd.isEmpty() && "ffmpeg".equals(cmd.get(0))) {
            cmd.remove(0);
        }
        cmd.add(0, "-nostdin");
        cmd.add(0, "ffmpeg");
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            synchronized (FFmpegCmd.class) {
                process = p;
            }
            InputStream in = p.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find() && listener != null) {
                    listener.onProgress((long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000));
                }
                line.setLength(0);
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        } finally {
            synchronized (FFmpegCmd.class) {
                process = null;
            }
        }
    }

    public static synchronized void cancel() {
        if (process != null) {
            process.destroy();
        }
    }
}
