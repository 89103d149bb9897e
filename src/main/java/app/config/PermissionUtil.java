package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.PreferenceHelper;

import com.bumptech.glide.Glide;
import com.prisario.ringtone.entity.Audio;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.audio.RecordFormat;
import app.gift.GiftConfig;
import app.net.HttpClient;
import app.net.HttpRequest;

import app.permission.PermissionRequest;
import app.record.RecordSession;
import app.startup.AudioFormats;
import app.thread.ThreadPools;
import app.util.ListUtil;
import visibility.GiftVisibility;

/**
 * Runtime permissions, the click gate, and the app-wall settings store with its readers.
 */
public final class PermissionUtil extends PreferenceHelper {
    // The attribute sets of the app's own views, in the index order each view reads.
    public static final int[] MAIN_ITEM_LAYOUT_ATTRS = R.styleable.MainItemLayout;
    public static final int[] CORNER_FRAME_LAYOUT = R.styleable.CornerFrameLayout;
    public static final int[] CONTACT_LETTER_SLIDE_BAR_ATTRS = R.styleable.ContactLetterSlideBar;
    public static final int[] APP_WALL_COUNT_ATTRS = R.styleable.AppWallCountView;
    public static final int[] CONVERT_SELECT_ATTRS = R.styleable.AudioConvertSelectLayout;

    private static final long CLICK_INTERVAL = 500L;
    private static long lastClickTime = -CLICK_INTERVAL;
    private static volatile PermissionUtil instance;

    private PermissionUtil() {
        super("appwall_preference");
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only for the permissions of the request that are not granted yet; when all are, the
     * result is delivered at once as if the user had granted them.
     */
    public static void requestPermissions(PermissionRequest request) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : request.getPermissions()) {
            if (ContextCompat.checkSelfPermission(request.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            int[] results = new int[request.getPermissions().length];
            if (request.getActivity() instanceof BActivity) {
                handlePermissionsResult(request.getRequestCode(), request.getPermissions(), results, (BActivity) request.getActivity());
            }
            return;
        }
        ActivityCompat.requestPermissions(request.getActivity(), missing.toArray(new String[0]), request.getRequestCode());
    }

    /**
     * Hands the activity the permissions the user granted under this request code.
     */
    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults, BActivity activity) {
        ArrayList<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (!activity.isActivityDestroyed()) {
            activity.onPermissionResult(requestCode, granted);
        }
    }

    /**
     * The click gate: false for a second tap within half a second of the last one let through,
     * so a double tap opens a screen once.
     */
    public static synchronized boolean isGranted() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isAvailable() {
        return isGranted();
    }

    public static boolean isAllowed() {
        return isGranted();
    }

    public static boolean isEnabled() {
        return isGranted();
    }

    public static boolean hasPermission() {
        return isGranted();
    }

    public static boolean hasStoragePermission() {
        return isGranted();
    }

    public static boolean checkPermission() {
        return isGranted();
    }

    public static PreferenceHelper getPrefsHelper() {
        return getInstance();
    }

    /**
     * The version of the gift list stored on this device, or null.
     */
    public static String getLocalVersion() {
        android.content.SharedPreferences sp = getInstance().getSharedPreferences();
        return sp == null ? null : sp.getString("version", null);
    }

    // The per-type gift settings that NetGiftLoader stores, with GiftConfig's defaults.
    public static int getStartIndex(String type) {
        return getInstance().getInt(GiftConfig.forType(type).getStartIndex(), "start_index_" + type);
    }

    public static int getInt(String type) {
        return getStartIndex(type);
    }

    public static int getMaxCount(String type) {
        return getInstance().getInt(GiftConfig.defaultShowCount(type), "show_count_" + type);
    }

    public static int getLimit(String type) {
        return getInstance().getInt(GiftConfig.defaultLimit(type), "show_limit_" + type);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end as text in the charset (null: UTF-8) and closes it; null when
     * reading fails.
     */
    public static String readStream(InputStream in, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset == null ? "UTF-8" : charset);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeToFile(String text, File file, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean isAudioExtension(String extension) {
        if (extension == null) {
            return false;
        }
        String lower = extension.toLowerCase(Locale.ROOT);
        for (String audioExtension : AudioFormats.AUDIO_EXTENSIONS) {
            if (audioExtension.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sort key ("spell") of a title, kept in the album id: the title in lower case.
     */
    public static String getAlbumId(String title) {
        return title == null ? "" : title.trim().toLowerCase(Locale.ROOT);
    }

    public static String albumIdOf(String title) {
        return getAlbumId(title);
    }

    public static String createAlbumId(String title) {
        return getAlbumId(title);
    }

    public static String toAlbumId(String title) {
        return getAlbumId(title);
    }

    public static String sanitizeFileName(String title) {
        return getAlbumId(title);
    }

    /**
     * How often, in ms, the progress of a track of this duration is refreshed: about 200 steps
     * per track, between 100 ms and 1 s.
     */
    public static int q(int duration) {
        return Math.max(100, Math.min(1000, duration / 200));
    }

    public static int convertDuration(int duration) {
        return q(duration);
    }

    public static int getProgressDelay(int duration) {
        return q(duration);
    }

    /**
     * The text with each match of keyword, ignoring case, in color.
     */
    public static CharSequence highlight(int color, String text, String keyword) {
        if (text == null || keyword == null || keyword.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKeyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKeyword, index + lowerKeyword.length());
        }
        return spannable;
    }

    public static CharSequence formatTitle(int color, String text, String keyword) {
        return highlight(color, text, keyword);
    }

    /**
     * The roots of the storage volumes, the primary one first.
     */
    public static List<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                paths.add(index > 0 ? path.substring(0, index) : path);
            }
        }
        return paths;
    }

    /**
     * The root of the first removable volume, or null when there is none.
     */
    public static String getSdCardPath(Context context) {
        List<String> paths = getStoragePaths(context);
        return paths.size() >= 2 ? paths.get(1) : null;
    }

    public static String getRootPath(Context context) {
        return getSdCardPath(context);
    }

    /**
     * The MediaStore id of the audio file at path, or 0 when the store does not hold it.
     */
    public static int getUriForPath(Context context, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The session that writes a new audio file into the media store; format null for a plain copy.
     */
    public static RecordSession createSession(Audio audio, RecordFormat format) {
        return new RecordSession(audio, format);
    }

    public static RecordSession createRecordSession(Audio audio, RecordFormat format) {
        return createSession(audio, format);
    }

    /**
     * The second line of an audio row: its size, then its artist when known.
     */
    public static String getSubtitle(Context context, Audio audio) {
        String size = Formatter.formatFileSize(context, audio.getSize());
        return TextUtils.isEmpty(audio.getArtist()) ? size : size + " | " + audio.getArtist();
    }

    public static String formatAudioInfo(Context context, Audio audio) {
        return getSubtitle(context, audio);
    }

    /**
     * Fetches a gift image into its cache file (GiftVisibility's key for the url) in the
     * background, unless it is cached already.
     */
    public static void loadImage(final String url) {
        if (url == null || new File(GiftVisibility.getVisibilityKey(url)).exists()) {
            return;
        }
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(GiftVisibility.getVisibilityKey(url));
                final File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
                file.getParentFile().mkdirs();
                Object done = HttpClient.execute(new HttpRequest(url, 15000, 30000, new app.net.ResponseParser() {
                    @Override
                    public Object parse(InputStream in) throws IOException {
                        FileOutputStream out = new FileOutputStream(tmp);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            closeQuietly(out);
                        }
                        return tmp.renameTo(file) ? Boolean.TRUE : null;
                    }
                }));
                if (done == null) {
                    tmp.delete();
                }
            }
        });
    }

    public static void preloadImage(String url) {
        loadImage(url);
    }

    /**
     * Shows a gift image, from its cache file when it has one.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (url == null || ListUtil.isDestroyed(imageView.getContext())) {
            return;
        }
        File file = new File(GiftVisibility.getVisibilityKey(url));
        Glide.with(imageView).load(file.exists() ? (Object) file : url).into(imageView);
    }

    /**
     * The cached gift image of the url, or null when it is not cached.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        String path = GiftVisibility.getVisibilityKey(url);
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static void deleteGiftImage(String key) {
        new File(GiftVisibility.getVisibilityKey(key)).delete();
    }
}
