package app.ringtone.util;

import android.content.Context;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Helpers for audio icons, sizes, the device region and QueuedWork's fields.
 */
public final class MediaUtils {

    /**
     * The icon of an audio: categories 1 to 5 pick ic_mp3_2 to ic_mp3_6, any other ic_mp3_1.
     */
    public static int getAudioIcon(Audio audio) {
        switch (audio == null ? 0 : audio.getCategory()) {
            case 1:
                return R.drawable.ic_mp3_2;
            case 2:
                return R.drawable.ic_mp3_3;
            case 3:
                return R.drawable.ic_mp3_4;
            case 4:
                return R.drawable.ic_mp3_5;
            case 5:
                return R.drawable.ic_mp3_6;
            default:
                return R.drawable.ic_mp3_1;
        }
    }

    /**
     * The three-letter code of the device's country in lower case, e.g. "ind"; "" when unknown.
     */
    public static String getCountryCode(Context context) {
        try {
            return context.getResources().getConfiguration().getLocales().get(0).getISO3Country().toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A byte count as text with one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * A static field of android.app.QueuedWork, read by reflection.
     */
    public static Object getQueuedWorkField(String name) throws Exception {
        Field field = Class.forName("android.app.QueuedWork").getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
