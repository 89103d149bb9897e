/*
 * Each file is probed once per path, modification time and length, and each stream once per URL.
 * The result is cached even when it is null, so a failed probe is not retried until the file
 * changes.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (host only) for what a device's media framework reads from a file: duration, tags,
 * picture size and codecs, here read with ffprobe (Debian's ffmpeg package). Null when the file is
 * not media.
 */
public final class MediaProbe {
    public static final class Info {
        public long durationMs;
        public String title;
        public String artist;
        public String album;
        public int width;
        public int height;
        public int sampleRate;
        public int channels;
        public int bitRate;
        public boolean hasAudio;
        public boolean hasVideo;
        public String mimeType;
        /** ffprobe's codec_name of the first video and audio stream, or null. */
        public String videoCodec;
        public String audioCodec;
    }

    private static final Map<String, Info> cache = new HashMap<>();

    public static synchronized Info probe(String path) {
        File file = new File(path);
        // A stream (http or https) is probed where it is served, as a device's player opens it.
        boolean stream = path.startsWith("http://") || path.startsWith("https://");
        if (!stream && !file.isFile()) {
            return null;
        }
        String key = stream ? path : path + ':' + file.lastModified() + ':' + file.length();
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        Info info = null;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration,bit_rate:format_tags=title,artist,album:stream=codec_name,codec_type,width,height,sample_rate,channels",
                    "-of", "default=noprint_wrappers=1", path).redirectErrorStream(false).start();
            Map<String, String> values = new HashMap<>();
            String codec = null;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    int eq = line.indexOf('=');
                    if (eq <= 0) {
                        continue;
                    }
                    String k = line.substring(0, eq).toLowerCase().replace("tag:", "");
                    String v = line.substring(eq + 1);
                    if (k.equals("codec_name")) {
                        codec = v;
                    } else if (k.equals("codec_type")) {
                        values.put(v, "1");
                        values.putIfAbsent(v + "_codec", codec);
                    } else if (!"N/A".equals(v)) {
                        values.putIfAbsent(k, v);
                    }
                }
            }
            if (p.waitFor() == 0 && values.containsKey("duration")) {
                info = new Info();
                info.durationMs = Math.round(Double.parseDouble(values.get("duration")) * 1000);
                info.title = values.get("title");
                info.artist = values.get("artist");
                info.album = values.get("album");
                info.width = parseInt(values.get("width"));
                info.height = parseInt(values.get("height"));
                info.sampleRate = parseInt(values.get("sample_rate"));
                info.channels = parseInt(values.get("channels"));
                info.bitRate = parseInt(values.get("bit_rate"));
                info.hasAudio = values.containsKey("audio");
                info.hasVideo = values.containsKey("video") && info.width > 0;
                // The MIME type is taken only from the file name's extension, as mimeType maps it,
                // and not from the content. A device's media framework reads the type from the
                // container itself.
                info.mimeType = mimeType(file.getName());
                info.videoCodec = info.hasVideo ? values.get("video_codec") : null;
                info.audioCodec = values.get("audio_codec");
            }
        } catch (Exception e) {
            info = null;
        }
        cache.put(key, info);
        return info;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String mimeType(String name) {
        switch (extension(name)) {
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "3gp": case "3gpp": return "video/3gpp";
            case "mp4": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "avi": return "video/avi";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            default: return null;
        }
    }

    /** 1 image, 2 audio, 3 video, 0 other, as MediaStore.Files.FileColumns.MEDIA_TYPE. */
    static int mediaType(String name) {
        String mime = mimeType(name);
        return mime == null ? 0 : mime.startsWith("audio") ? 2 : mime.startsWith("video") ? 3 : 1;
    }
}
