/*
 * Static Android helpers for a ringtone app: audio delete and rename jobs, opening and sharing
 * audio files, resolving an incoming VIEW intent to a stored Audio record, media metadata probing,
 * and formatting of sizes and millisecond times. Delete and rename stop the shared AudioPlayer3
 * when it holds an affected audio, then wrap each file in an AudioSource2 operation and run one
 * FileOperationTask on TaskRunner, with a listener that receives progress. Open and share build a
 * FileProvider content URI on API 24 and up and fall back to a file URI. The metadata helpers
 * always release their MediaExtractor or MediaMetadataRetriever in a finally block and turn
 * failures into a false, zero or partial result.
 */
package app.ringtone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.TextViewCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import ads.ActivityChecker;

import app.config.DefaultCallback;

import app.audio.AudioPlayer3;

import app.audiodb.AudioQueryDao;
import app.audiodb.AudioUpdateDao;

import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;

import app.files.FileOperationTask;
import app.files.ExternalStorageAccess;
import app.files.MediaRenameOperation;

import app.model.MediaEntity;

import app.ringtone.FileUtils;
import app.log.ToastUtils;
import app.log.WindowUtils;

import app.config.PermissionUtil;

import source.AudioSource2;
import media.files.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Besides the static helpers, an instance serves as an ActivityChecker that accepts only
 * BaseActivity screens.
 */
public final class RingtoneUtils implements ActivityChecker {

    /**
     * The inner quotient is rounded up to one decimal by divide2 and then cast to long, which
     * drops its fraction before the multiply. Example: bitRate 300, channelCount 2, sampleRate 10
     * gives 1200/100 = 12; usSize 1000 gives 12000/8000 = 1.5, cast to 1. A sampleRate of 0 makes
     * the inner divide2 return 0, so the result is 0.
     */
    public static long estimateEncodedSize(long bitRate, long sampleRate, long channelCount, long usSize) {
        return (long) divide2(usSize * (long) divide2(bitRate * channelCount * channelCount, sampleRate * sampleRate),
                8000L);
    }

    /**
     * Match against the current audio relies on Audio.equals; the player is reset before any file
     * is touched. An empty list still starts a task, with no operations.
     */
    public static void deleteAudios(BaseActivity baseActivity, ArrayList<Audio> audios) {
        AudioPlayer3 audioPlayer = AudioPlayer3.getInstance();
        if (audios.contains(audioPlayer.getCurrentAudio())) {
            audioPlayer.reset();
        }
        AudioDeleteListener audioDeleteListener = new AudioDeleteListener(baseActivity, audios);
        // One ExternalStorageAccess operation per audio, all run in a single task so the listener
        // sees one combined progress stream.
        ArrayList operations = new ArrayList<>();
        for (Audio audio : audios) {
            AudioSource2 source = new AudioSource2(audio);
            operations.add(new ExternalStorageAccess(source));
        }
        FileOperationTask deleterTask = new FileOperationTask(baseActivity, operations);
        deleterTask.setCallback(new DefaultCallback());
        deleterTask.setProgressListener(audioDeleteListener);
        TaskRunner.getInstance().execute(deleterTask);
    }

    // 获取导航栏高度，qemu.hw.mainkeys 可覆盖系统配置
    public static int getNavigationBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        // The framework resource gives the default answer; 0 means it was not found and the flag
        // stays false.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean flag = false;
        if (resourceId > 0) {
            flag = resources.getBoolean(resourceId);
        }
        // SystemProperties is reached by reflection; any failure leaves the resource value in
        // place.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class<?>[]{String.class});
            String result = (String) getMethod.invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            // "1" turns the bar off and "0" turns it on; any other value keeps the resource
            // default.
            if ("1".equals(result)) {
                flag = false;
            } else if ("0".equals(result)) {
                flag = true;
            }
        } catch (Exception ignore) {
        }
        if (flag) {
            int resourceId2 = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return ctx.getResources().getDimensionPixelSize(resourceId2);
        }
        return 0;
    }

    // 格式化文件大小
    public static String formatFileSize(Context ctx, long length) {
        // The commas become dots, then the Chinese unit names are mapped to short English units.
        // Longer names must be replaced before the names they contain, e.g. "千兆字节" before "兆字节"
        // and both before "字节", or the result would keep a leftover prefix such as "千MB".
        return Formatter.formatFileSize(ctx, length)
                .replaceAll(",", ".")
                .replace("艾字节", "EB")
                .replace("拍字节", "PB")
                .replace("太字节", "TB")
                .replace("千兆字节", "GB")
                .replace("兆字节", "MB")
                .replace("千字节", "KB")
                .replace("字节", "B")
                .replace("比特", "b");
    }

    // 根据intent获取Audio
    public static Audio getAudioFromIntent(BaseActivity baseActivity, Intent intent) {

        String str = null;
        String action = intent.getAction();
        if (action == null) {
            return null;
        }

        int flag = intent.getFlags();
        // An intent replayed from the recent-apps list is ignored so the same file is not opened
        // again.
        if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return null;
        }

        if (!intent.getAction().equals(Intent.ACTION_VIEW) || intent.getData() == null) {
            return null;
        }

        Uri uri = intent.getData();
        Cursor cursor = null;
        try {
            // A file URI already carries the path; any other scheme is resolved through the
            // content resolver.
            if ("file".equals(uri.getScheme())) {
                str = uri.getPath();
            } else {
                cursor = baseActivity.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Providers that expose _data give the path directly; otherwise the display
                    // name and size are matched against MediaStore by queryPathByName.
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex != -1) {
                        str = cursor.getString(columnIndex);
                    } else {
                        int columnIndex2 = cursor.getColumnIndex("_display_name");
                        int columnIndex3 = cursor.getColumnIndex("_size");
                        if (!(columnIndex2 == -1 || columnIndex3 == -1)) {
                            str = queryPathByName(baseActivity, cursor.getString(columnIndex2), cursor.getLong(columnIndex3));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception leaves str null, which falls through to the failure toast below.
            e.printStackTrace();
        } finally {
            PermissionUtil.closeQuietly(cursor);
        }
        if (str == null) {
            ToastUtils.showShortToast(baseActivity, R.string.failed);
            return null;
        }
        // The resolved path must already exist in the app's audio table; the DAO decides what
        // comes back for an unknown path.
        return AudioQueryDao.getInstance().getByPath(str);
    }

    // 打开音频
    public static void openAudio(Context ctx, Audio audio) {
        // A null audio or a missing file returns silently, with no toast.
        if (audio == null || !FileUtils.fileExists(audio.getData())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            // From API 24 a FileProvider content URI is used; FileProvider.getUriForFile throws if
            // the path is outside the provider's configured roots, which lands in the catch and
            // shows the failure toast.
            boolean isSmallerThanOrEqualToN = Build.VERSION.SDK_INT >= 24;
            Uri uri = null;
            if (isSmallerThanOrEqualToN) {
                uri = FileProvider.getUriForFile(ctx, ctx.getString(R.string.file_provider_name), new File(audio.getData()));
            }
            // Only reached below API 24, where uri was never assigned.
            if (uri == null) {
                uri = Uri.fromFile(new File(audio.getData()));
            }
            intent.setDataAndType(uri, "audio/*");
            // The chooser is started from the given context; a missing handler also ends in the
            // catch.
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.open_with)));
        } catch (Exception e) {
            ToastUtils.showShortToast(ctx, R.string.failed);
            e.printStackTrace();
        }
    }

    // 重命名音频
    public static void renameAudio(BaseActivity baseActivity, Audio audio, String title) {
        if (!FileUtils.fileExists(audio.getData())) {
            ToastUtils.showShortToast(baseActivity, R.string.invalid_ringtone);
            return;
        }

        AudioPlayer3 audioPlayer = AudioPlayer3.getInstance();
        // Resets the player if it is currently holding this audio, so the file is not in use while
        // it is moved.
        if (Arrays.asList(new Audio[]{audio}).contains(audioPlayer.getCurrentAudio())) {
            audioPlayer.reset();
        }

        String extension = FileUtils.getExtension(audio.getData(), true);
        // The new file keeps the old directory and extension; only the base name is replaced by
        // title.
        String path = new File(new File(audio.getData()).getParentFile(), title + extension).getAbsolutePath();
        // audio itself is left unchanged; the renamed values go on a copy, and both are handed to
        // the listener.
        Audio audio2 = audio.copy();
        audio2.setTitle(title);
        audio2.setData(path);
        // The database row is updated with the new title and path before the file operation is
        // queued, so it changes even before the rename task runs.
        AudioUpdateDao.getInstance().updateTitleAndPath(audio2, title, path);
        RenameDialogListener renameDialogListener = new RenameDialogListener(baseActivity, path, audio, audio2, title);
        // The source pairs the original audio with its target path; the single rename operation
        // runs as a one-item task.
        AudioSource2 source = new AudioSource2(audio, path);
        MediaRenameOperation operation = new MediaRenameOperation(source);
        ArrayList operations = new ArrayList<>(1);
        operations.add(operation);
        FileOperationTask file = new FileOperationTask(baseActivity, operations);
        file.setCallback(new DefaultCallback());
        file.setProgressListener(renameDialogListener);
        TaskRunner.getInstance().execute(file);
    }

    // 分享音频
    public static void shareAudio(Context ctx, Audio audio) {
        if (audio == null || !FileUtils.fileExists(audio.getData())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Same URI choice as openAudio: FileProvider on API 24 and up, file URI otherwise.
            boolean smallerThanOrEqualToN = Build.VERSION.SDK_INT >= 24;
            Uri uri = null;
            if (smallerThanOrEqualToN) {
                uri = FileProvider.getUriForFile(ctx, ctx.getString(R.string.file_provider_name), new File(audio.getData()));
            }
            if (uri == null) {
                uri = Uri.fromFile(new File(audio.getData()));
            }
            // The file goes as EXTRA_STREAM with a generic audio type; any launch error shows the
            // share-failed toast.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.share)));
        } catch (Exception e) {
            ToastUtils.showShortToast(ctx, R.string.share_failed);
            e.printStackTrace();
        }
    }

    @Override
    public boolean canShow(Activity activity) {
        return activity instanceof BaseActivity;
    }

    public static boolean hasVideoTrack(String videoPath) {
        // Empty or null paths report no video without opening the extractor.
        if (ObjectUtils.isEmpty(videoPath)) {
            return false;
        }
        MediaExtractor mediaExtractor = null;
        boolean found = false;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoPath);
            int trackCount = mediaExtractor.getTrackCount();
            // Stops at the first track whose MIME type starts with "video/"; a file with only
            // audio tracks returns false.
            for (int index = 0; index < trackCount; index++) {
                String mime = mediaExtractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    found = true;
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            if (mediaExtractor != null) {
                try {
                    mediaExtractor.release();
                } catch (Exception ignore) {
                }
            }
        }
        return found;
    }

    // 保留1位小数，向上取整
    public static float divide2(long a, long b) {
        if (b == 0) {
            return 0f;
        }
        // Values are built from their decimal strings, so the division works on exact integers.
        BigDecimal bigDecimalA = new BigDecimal(String.valueOf(a));
        BigDecimal bigDecimalB = new BigDecimal(String.valueOf(b));
        // RoundingMode.UP rounds away from zero: 7/3 = 2.333 gives 2.4 and -7/3 gives -2.4; 6/3
        // stays 2.0.
        BigDecimal result = bigDecimalA.divide(bigDecimalB, 1, RoundingMode.UP);
        float value = result.floatValue();
        return value;
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 for an empty path or any failure,
     * including a missing duration key, which makes parseLong throw.
     */
    public static long getAudioDuration(String path) {
        long duration = 0;
        if (path == null || path.isEmpty()) {
            return 0;
        }
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (metadataRetriever != null) {
                try {
                    // Recent SDKs declare IOException on release; it is rethrown unchecked rather
                    // than swallowed.
                    metadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return duration;
    }

    public static Context getActivityContext(View view) {
        Context context = view.getContext();
        // Only a context that is itself a BaseActivity is checked; a destroyed one gives null, and
        // any other context is returned unchanged.
        context = ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) ? null : context;
        return context;
    }

    public static MediaEntity getAudioInfo(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // Stays null only if the retriever cannot open the path; once setDataSource succeeds an
        // entity is returned even if later fields fail.
        MediaEntity mediaInfo = null;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            mediaInfo = new MediaEntity();

            // Fields are filled in order, so a failing parse stops the rest: an audio-only file
            // has no width key, parseInt throws, and the entity keeps its duration but default
            // width and height.
            String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaInfo.setDuration(Long.parseLong(durationStr));

            String widthStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mediaInfo.setWidth(Integer.parseInt(widthStr));

            String heightStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            mediaInfo.setHeight(Integer.parseInt(heightStr));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return mediaInfo;
    }

    private static String queryPathByName(Context ctx, String displayName, long size) {
        Cursor cursor = null;
        try {
            // Both display name and byte size must match exactly; the first matching row's _data
            // path is returned, and no match or any error gives null.
            cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_display_name=? and _size = ?", new String[]{displayName, String.valueOf(size)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String data = cursor.getString(0);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            PermissionUtil.closeQuietly(cursor);
        }
    }

    /**
     * 显示更新对话框
     */
    public static void showUpdateDialog(Activity activity) {
        // The positive button runs RateAppClickListener; no negative listener is set here, so
        // cancel only uses the dialog's default behavior.
        AlertDialogConfig config = AlertDialogConfig.createDefault(activity);
        config.titleTypeface = Typeface.DEFAULT;
        config.tag = "UpdateVersion";
        config.title = activity.getString(R.string.update_for_resource);
        config.message = activity.getString(R.string.update_for_resource_msg);
        config.positiveButtonText = activity.getString(R.string.update_now);
        config.negativeButtonText = activity.getString(R.string.cancel);
        config.positiveListener = new RateAppClickListener(activity);
        AlertDialogView.showAlertDialog(activity, config);
    }

    public static void adjustTextSize(Context ctx, TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(false);
        textView.setMaxLines(2);
        // Without auto-size configured this value is not positive, so the current text size in
        // pixels is used as the upper bound.
        int maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(textView);
        if (maxTextSize <= 0) {
            maxTextSize = (int) textView.getTextSize();
        }
        // 4sp in pixels sets both the shrink range and the step. Example: text 48px and 4sp = 12px
        // gives sizes from 36 to 48 in 6px steps.
        int minPadding = WindowUtils.spToPx(ctx, 4.0f);
        try {
            // Uniform auto-size is switched on first, then narrowed to the custom range; an
            // invalid range, such as a max of at most 4sp, throws and is ignored, leaving whatever
            // was already applied.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, maxTextSize - minPadding, maxTextSize, minPadding / 2, TypedValue.COMPLEX_UNIT_PX);
            // Line height follows the text size in effect after auto-size is set up.
            TextViewCompat.setLineHeight(textView, (int) textView.getTextSize());
        } catch (Exception ignore) {
        }
    }

    /**
     * 格式化简短时间
     * @param timestamp 时间戳
     * @return 格式化后的时间
     */
    public static String formatShortTime(long timestamp) {
        StringBuilder timeBuilder;
        // Input is in milliseconds; 0, 1 and negative values all show zero.
        if (timestamp <= 1) {
            timeBuilder = new StringBuilder();
            timeBuilder.append("00:00.0");
            return timeBuilder.toString();
        } else if (timestamp < 1000) {
            timeBuilder = new StringBuilder();
            timeBuilder.append("00:00.");
            // Under a second only tenths are shown: 950 gives "00:00.9".
            timeBuilder.append(timestamp / 100);
            return timeBuilder.toString();
        } else {
            // Example 65432 ms: 65 seconds, 1 minute, 5 seconds left, 4 tenths, giving "01:05.4".
            // Minutes are not wrapped into hours, so one hour shows "60:00.0".
            long seconds = timestamp / 1000;
            long minutes = seconds / 60;
            seconds %= 60;
            return timeStringAppender(minutes) + ":" +
                    timeStringAppender(seconds) + "." +
                    (int) ((timestamp % 1000) / 100);
        }
    }

    /**
     * 格式化详细时间
     * @param timestamp 时间戳
     * @return 格式化后的时间
     */
    public static String formatTime(long timestamp) {
        StringBuilder timeBuilder;
        if (timestamp <= 1) {
            timeBuilder = new StringBuilder();
            timeBuilder.append("00:00:00");
            return timeBuilder.toString();
        } else if (timestamp < 1000) {
            timeBuilder = new StringBuilder();
            timeBuilder.append("00:00:");
            // Under a second the last field is hundredths: 950 gives "00:00:95", and 5 gives
            // "00:00:00".
            timeBuilder.append(timeStringAppender(timestamp / 10));
            return timeBuilder.toString();
        } else {
            long seconds = timestamp / 1000;
            long minutes = seconds / 60;
            seconds %= 60;
            // Same split as formatShortTime but ending in two-digit hundredths: 65432 gives
            // "01:05:43".
            return timeStringAppender(minutes) + ":" +
                    timeStringAppender(seconds) + ":" +
                    timeStringAppender((int) ((timestamp % 1000) / 10));
        }
    }

    /**
     * 时间字符串构建器
     * @param time 时间
     * @return 时间字符串
     */
    private static String timeStringAppender(long time) {
        StringBuilder timeStr = new StringBuilder();
        // Pads single digits to two; values of 100 or more are returned at full width, e.g. 125
        // minutes shows as "125".
        if (time < 10) {
            timeStr.append("0");
        }
        timeStr.append(time);
        return timeStr.toString();
    }
}
