/*
 * Static helpers for the audio lists and the online category data. checkCategoryVersion uses the
 * stored interval, last request time and version to choose between reusing the cached category
 * file and downloading the version file; the download's callback may then call fetchCategoryData.
 * Recently used audios are kept in OnlinePreferences as &&-separated records keyed by file path,
 * written by toRecord and read back by loadRecentAudios. Bundled asset lists are parsed into Audio
 * objects, and extractMusicZip unpacks a bundled zip into the default music directory.
 */
package app.player;

import android.app.Activity;
import android.content.SharedPreferences;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.activity.OnlineCategoryFragment;
import app.ringtone.AppUtils;
import app.ringtone.OnlineCategoryParser;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.MusicFileUtils;
import app.ringtone2.OnlinePreferences;

public final class AudioUtils2 {
    /**
     * loadOnlineAudios passes this same list to the parser on every call and returns it.
     */
    public static ArrayList onlineAudios = new ArrayList();

    public static void checkCategoryVersion(BActivity baseActivity, CategoryCallback recommendFragment) {
        // The stored value is multiplied by 1000 so it can be compared with the millisecond clock;
        // -1 marks it as unset.
        long interval = LegacyPreferences.getInstance().getLong(-1L, "interval_time") * 1000;
        long lastRequestTime = LegacyPreferences.getInstance().getLong(-1L, "last_request_time");
        SharedPreferences preferences = LegacyPreferences.getInstance().getSharedPreferences();
        String string = preferences != null ? preferences.getString("key_version_code", "-1") : "-1";
        // 1 when the stored version is older than 1.2.0 and must be refreshed
        int outdated;
        if (string != null) {
            try {
                // Dots are removed before parsing, so "1.1.9" becomes 119, which is below 120. An
                // unparsable value counts as current.
                outdated = Integer.parseInt(string.replace(".", "")) < 120 ? 1 : 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                outdated = 0;
            }
        } else {
            outdated = 0;
        }
        // The cache is reused only when both the interval and the last request time are set, the
        // interval has not yet elapsed, and the version is current. refreshCategories then gets 2
        // if measureText returns 3 for the version file, and 1 otherwise.
        if (interval > 0 && lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < interval && outdated == 0) {
            if (AppUtils.measureText("https://music-resources.example/data/category_version_data.xml") == 3) {
                ((OnlineCategoryFragment) recommendFragment).refreshCategories(2);
            } else {
                ((OnlineCategoryFragment) recommendFragment).refreshCategories(1);
            }
        } else {
            // Otherwise the local copy of the version file is deleted before the download is
            // queued, so no stale copy is left at that path.
            String convertText = AppUtils.convertText("https://music-resources.example/data/category_version_data.xml");
            File file = new File(convertText);
            if (file.exists()) {
                file.delete();
            }
            AppUtils.enqueueTask(new VersionCheckCallback(baseActivity, recommendFragment), "https://music-resources.example/data/category_version_data.xml");
        }
    }

    /**
     * Entries whose key file no longer exists are removed from preferences through update(null,
     * key). Records with fewer than nine fields are skipped, and a tenth field, when present, is
     * the duration.
     */
    public static ArrayList loadRecentAudios() {
        ArrayList recommendAudios = new ArrayList();
        for (Map.Entry next : OnlinePreferences.getInstance().getSharedPreferences().getAll().entrySet()) {
            String str = (String) next.getKey();
            if (!new File(str).exists()) {
                OnlinePreferences.getInstance().update(null, str);
            } else {
                String str2 = (String) next.getValue();
                Audio audio = null;
                String[] split = str2.split("&&");
                if (split.length >= 9) {
                    audio = new Audio();
                    audio.setId(Integer.parseInt(split[0]));
                    audio.setTitle(split[1]);
                    audio.setArtist(split[2]);
                    audio.setCoverPath(split[3]);
                    audio.setGenre(split[4]);
                    audio.setComposer(split[5]);
                    audio.setThumbnailPath(split[6]);
                    audio.setData(split[7]);
                    // Field 8 is the time toRecord wrote, so the sort below puts the most recently
                    // recorded audios first.
                    audio.setLastModified(Long.parseLong(split[8]));
                    if (split.length > 9) {
                        audio.setDuration(Integer.parseInt(split[9]));
                    }
                }
                if (audio != null) {
                    recommendAudios.add(audio);
                }
            }
        }
        Collections.sort(recommendAudios, new DurationComparator());
        return recommendAudios;
    }

    /**
     * Fields are written in the order loadRecentAudios reads them. The ninth field is the current
     * time, not the audio's own modification time.
     */
    public static String toRecord(Audio audio) {
        StringBuilder sb = new StringBuilder();
        sb.append(audio.getId());
        sb.append("&&");
        sb.append(audio.getTitle());
        sb.append("&&");
        sb.append(audio.getArtist());
        sb.append("&&");
        sb.append(audio.getCoverPath());
        sb.append("&&");
        sb.append(audio.getGenre());
        sb.append("&&");
        sb.append(audio.getComposer());
        sb.append("&&");
        sb.append(audio.getThumbnailPath());
        sb.append("&&");
        sb.append(audio.getData());
        sb.append("&&");
        sb.append(System.currentTimeMillis());
        sb.append("&&");
        // A zero duration is first read from the file and stored back on the audio before it is
        // written.
        if (audio.getDuration() == 0) {
            audio.setDuration((int) RingtoneUtils.getAudioDuration(audio.getData()));
        }
        sb.append(audio.getDuration());
        return sb.toString();
    }

    public static ArrayList loadOnlineAudios(BActivity baseActivity) {
        try {
            // Parsed items go into the shared onlineAudios list, which is then sorted by
            // dateTaken, newest first. On IOException the list is returned as it is.
            OnlineCategoryParser.parseNewItems(baseActivity.getAssets().open("onlineMusic.xml"), onlineAudios);
            Collections.sort(onlineAudios, new TimeComparator());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return onlineAudios;
    }

    /**
     * Keeps only the bundled entries whose title plus ".mp3" exists in the default music
     * directory, and points their data at that file. Returns null when the asset cannot be opened.
     */
    public static ArrayList loadLocalAudios(BActivity activity) {
        try {
            ArrayList parseItems = OnlineCategoryParser.parseItems(activity.getAssets().open("localMusic.xml"));
            Iterator it = parseItems.iterator();
            while (it.hasNext()) {
                Audio audio = (Audio) it.next();
                if (new File(MusicFileUtils.getDefaultMusicDir() + audio.getTitle() + ".mp3").exists()) {
                    audio.setData(MusicFileUtils.getDefaultMusicDir() + audio.getTitle() + ".mp3");
                } else {
                    it.remove();
                }
            }
            return parseItems;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the cached category file, then queues its download with AuthCallback to handle the
     * result.
     */
    public static void fetchCategoryData(Activity activity, CategoryCallback categoryCallback) {
        String convertText = AppUtils.convertText("https://music-resources.example/data/category_data.xml");
        File file = new File(convertText);
        if (file.exists()) {
            file.delete();
        }
        AppUtils.enqueueTask(new AuthCallback(activity, categoryCallback), "https://music-resources.example/data/category_data.xml");
    }

    public static void extractMusicZip(BActivity activity) throws IOException {
        String defaultMusicDir = MusicFileUtils.getDefaultMusicDir();
        File file = new File(defaultMusicDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream zipInputStream = new ZipInputStream(activity.getAssets().open("music.zip"));
        ZipEntry nextEntry = zipInputStream.getNextEntry();
        // One 1 MiB buffer is reused for every entry.
        byte[] bArr = new byte[1048576];
        while (nextEntry != null) {
            File file2 = new File(defaultMusicDir, nextEntry.getName());
            // An entry whose canonical path is not under the music directory stops extraction with
            // a SecurityException.
            if (!file2.getCanonicalPath().startsWith(defaultMusicDir)) {
                throw new SecurityException("error");
            } else if (!nextEntry.isDirectory()) {
                file2.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                while (true) {
                    int read = zipInputStream.read(bArr);
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that file.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.close();
            } else {
                file2.mkdir();
            }
            nextEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }
}
