package app.ringtone2;

import android.app.Activity;

import app.theme.ThemeOrCallback;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.VideoPlayActivity;
import com.prisario.ringtone.entity.RecorderFile;

import app.ringtone.util.AdManager;
import app.config.DefaultCallback;
import app.files.ExternalStorageAccess;
import app.files.FileOperationTask;
import audio.probe.FormatReader;
import audio.probe.TrimSegment;
import media.files.TaskRunner;
import app.log.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for recorder video files. playRecorderFiles wraps each RecorderFile in a
 * RecorderFileSource and an ExternalStorageAccess, then runs them as one FileOperationTask. The
 * two segment builders turn millisecond positions into TrimSegment lists, using
 * FormatReader.getOffset for byte positions. trimVideo checks the duration and passes a
 * VideoTrimTask to the interstitial ad helper.
 */
public final class VideoHelper {

    public static void playRecorderFiles(VideoPlayActivity activity, List items, ThemeOrCallback info) {
        ArrayList sources = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            // Every element of items must be a RecorderFile, because of the cast.
            sources.add(new ExternalStorageAccess(new RecorderFileSource((RecorderFile) it.next())));
        }
        FileOperationTask task = new FileOperationTask(activity, sources);
        task.setCallback(new DefaultCallback());
        task.setProgressListener(info);
        TaskRunner.getInstance().execute(task);
    }

    /**
     * With keepRange, one segment spans startMs to endMs. Otherwise two segments keep what lies
     * outside it. For total 10000, start 2000 and end 5000, keeping gives one segment at 2000 of
     * length 3000. Cutting gives 0 to 2000 and 5000 to 10000 (length 5000).
     */
    public static ArrayList createTrimSegments(FormatReader reader, int totalLen,
                                               int startMs, int endMs, boolean keepRange) {
        ArrayList result = new ArrayList();
        if (keepRange) {
            TrimSegment seg = new TrimSegment();
            seg.startTime = startMs;
            seg.startOffset = reader.getOffset(startMs);
            // The byte length is taken as the offset of the segment's duration, measured from
            // zero, not as the difference of two offsets.
            seg.byteLength = reader.getOffset(endMs - startMs);
            seg.length = endMs - startMs;
            result.add(seg);
        } else {
            TrimSegment left = new TrimSegment();
            left.startTime = 0;
            left.startOffset = 0;
            left.byteLength = reader.getOffset(startMs);
            left.length = startMs;
            result.add(left);

            TrimSegment right = new TrimSegment();
            right.startTime = endMs;
            right.startOffset = reader.getOffset(endMs);
            right.byteLength = reader.getOffset(totalLen - endMs);
            right.length = totalLen - endMs;
            result.add(right);
        }
        return result;
    }

    /**
     * Returns the part before insertPos, then newSegs unchanged, then the rest of the file from
     * insertPos. For total 8000 and insertPos 3000, the segments are 0 to 3000, the new ones, and
     * then 3000 to 8000.
     */
    public static ArrayList insertSegments(FormatReader reader, int totalLen,
                                           int insertPos, ArrayList newSegs) {
        ArrayList result = new ArrayList();

        TrimSegment left = new TrimSegment();
        left.startTime = 0;
        left.startOffset = 0;
        left.byteLength = reader.getOffset(insertPos);
        left.length = insertPos;
        result.add(left);

        result.addAll(newSegs);

        TrimSegment right = new TrimSegment();
        right.startTime = insertPos;
        // The right part starts in bytes where the left part ends, so both together cover the
        // original data with no gap.
        right.startOffset = left.byteLength;
        right.byteLength = reader.getOffset(totalLen - insertPos);
        right.length = totalLen - insertPos;
        result.add(right);

        return result;
    }

    public static void trimVideo(Activity activity, RecorderFile recorderFile) {
        // Videos shorter than 100 ms are refused with a toast before any ad is shown.
        if (recorderFile.getDuration() < 100) {
            ToastUtils.showShortToast(activity, R.string.vt_cut_video_min_time);
            return;
        }
        AdManager.showFeaturesInterstitial(activity, new VideoTrimTask(activity, recorderFile));
    }
}
