/*
 * Keeps one shared list of trim segments and turns copy, save, mix, paste and export actions into
 * RingtoneCutter requests or dialogs. copyClip and saveClip rebuild the list from a FormatReader
 * through VideoHelper.createTrimSegments. mixClip, pasteClip and exportClip read the list, and the
 * requests they build hold their own copy of it. Bad input is reported with short toasts instead
 * of exceptions. The list and currentAudio are the shared state, and clear resets both.
 */
package app.audio;

import android.os.Bundle;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ToastUtils;
import app.ringtone.dialog.FadeRenderDialog;
import app.ringtone.dialog.PreviewDialog;
import audio.probe.TrimSegment;
import audio.probe.FormatReader;
import app.ringtone2.VideoHelper;
import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioSource;

import java.util.ArrayList;
import java.util.Iterator;

public final class AudioClipboard {
    private static AudioClipboard instance;
    private Audio currentAudio;
    /**
     * Raw list of TrimSegment items; fillClipboard stamps each one with the reader it was cut
     * from.
     */
    private ArrayList clips = new ArrayList();

    private AudioClipboard() {
    }

    /**
     * Creates the single instance on first use and returns the same one after that.
     */
    public static AudioClipboard getInstance() {
        if (instance == null) {
            synchronized (AudioClipboard.class) {
                if (instance == null) {
                    instance = new AudioClipboard();
                }
            }
        }
        return instance;
    }

    public final void clear() {
        currentAudio = null;
        clips.clear();
    }

    /**
     * Replaces the whole clipboard, so a previous copy and any currentAudio are dropped before the
     * new segments are added.
     */
    private void fillClipboard(FormatReader source, int trimStart, int trimEnd, int trimLength) {
        clear();
        clips.addAll(VideoHelper.createTrimSegments(source, trimStart, trimEnd, trimLength, true));
        // Each segment gets the source reader, which exportClip mode 3 later reads through
        // segment.source.getPath().
        Iterator it = clips.iterator();
        while (it.hasNext()) {
            ((TrimSegment) it.next()).source = source;
        }
    }

    /**
     * Copies only when at least 1000 ms lie between trimEnd and trimLength. With trimLength 30000
     * and trimEnd 29500 the gap is 500, so an error toast shows and the clipboard is left as it
     * was.
     */
    public final void copyClip(AudioTrimActivity activity, FormatReader source, int trimStart, int trimEnd, int trimLength) {
        int messageId;
        if (source == null) {
            messageId = R.string.invalid_file;
        } else {
            boolean valid = true;
            if (trimLength - trimEnd < 1000) {
                ToastUtils.showShortToast(activity, R.string.song_clip_error_tip);
                valid = false;
            }
            if (valid) {
                fillClipboard(source, trimStart, trimEnd, trimLength);
                messageId = R.string.clipboard_copy;
            } else {
                return;
            }
        }
        // Shows invalid_file for a null source or clipboard_copy after a successful fill; the
        // too-short case has already returned.
        ToastUtils.showShortToast(activity, messageId);
    }

    public final void saveClip(AudioTrimActivity activity, FormatReader source, int trimStart, int trimEnd, int trimLength, String outputPath) {
        if (source == null) {
            ToastUtils.showShortToast(activity, R.string.invalid_file);
            return;
        }
        boolean valid = true;
        if (trimLength - trimEnd < 1000) {
            ToastUtils.showShortToast(activity, R.string.song_clip_error_tip);
            valid = false;
        }
        // Saving also refills the clipboard before the request goes out, so a later paste or mix
        // uses this selection.
        if (valid) {
            fillClipboard(source, trimStart, trimEnd, trimLength);

            // The three ints go into duration, start and end in parameter order: trimStart,
            // trimEnd, trimLength.
            ClipRequest request = new ClipRequest();
            request.callback = source;
            request.duration = trimStart;
            request.start = trimEnd;
            request.end = trimLength;
            request.path = outputPath;
            RingtoneCutter.getInstance().save(activity, request);
        }
    }

    /**
     * Needs a non-empty clipboard. The request gets its own list copy, so clearing or refilling
     * the clipboard afterwards leaves this request unchanged.
     */
    public final void mixClip(AudioTrimActivity activity, FormatReader source, int count, int trimStart, String outputPath) {
        if (source == null) {
            ToastUtils.showShortToast(activity, R.string.invalid_file);
            return;
        }
        if (clips.isEmpty()) {
            ToastUtils.showShortToast(activity, R.string.clipboard_null);
            return;
        }
        ConcatRequest request = new ConcatRequest();
        request.segments = new ArrayList(clips);
        request.callback = source;
        request.duration = count;
        request.count = trimStart;
        request.outputPath = outputPath;
        RingtoneCutter.getInstance().save(activity, request);
    }

    /**
     * Has three outcomes. An empty clipboard gives a toast. If setCurrentAudio was called, a
     * PreviewDialog opens for that audio and no request is made. Otherwise a SegmentRequest with a
     * copy of the clips is sent.
     */
    public final void pasteClip(BaseActivity activity, FormatReader source, int first, int count, int last, String outputPath) {
        if (source == null) {
            ToastUtils.showShortToast(activity, R.string.invalid_file);
            return;
        }
        if (!hasClips()) {
            ToastUtils.showShortToast(activity, R.string.clipboard_null);
        } else if (currentAudio != null) {
            PreviewDialog dialog = new PreviewDialog();
            Bundle args = new Bundle();
            args.putParcelable("audio", currentAudio);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), null);
        } else {

            SegmentRequest request = new SegmentRequest();
            request.segments = new ArrayList(clips);
            request.callback = source;
            request.duration = first;
            request.start = count;
            request.end = last;
            request.outputPath = outputPath;
            RingtoneCutter.getInstance().save(activity, request);
        }
    }

    /**
     * Chooses between rendering through FadeRenderDialog and a plain SplitRequest. Rendering is
     * needed when forceRender is set, volume or speed differs from 1.0, or mode is 1 with a
     * positive fade. For example, mode 2 with a fade of 2.0, volume 1.0 and speed 1.0 goes to
     * SplitRequest, and the fades are not applied.
     */
    public final void exportClip(BaseActivity activity, float fadeIn, float fadeOut, float volume, float speed, int bitrate, FormatReader source, int count, int trimStart, int trimEnd, int mode, String outputPath, boolean forceRender) {
        if (source == null) {
            ToastUtils.showShortToast(activity, R.string.invalid_file);
            return;
        }
        boolean hasFilter = true;
        if (!(mode == 1 && (fadeIn > 0.0f || fadeOut > 0.0f)) && !forceRender && volume == 1.0f && speed == 1.0f) {
            hasFilter = false;
        }
        if (hasFilter) {

            ArrayList sources;
            // Mode 3 builds a sequence: the source from 0 to trimEnd, then every clipboard
            // segment, then the rest of the source. With count 60000, trimEnd 20000 and one clip
            // at 1000 for 5000, the sources are (0,20000), (1000,5000) and (20000,40000).
            if (mode == 3) {
                String path = source.getPath();
                ArrayList splits = clips;
                sources = new ArrayList();
                sources.add(new AudioSource(path, 0, trimEnd));
                Iterator it = splits.iterator();
                while (it.hasNext()) {
                    TrimSegment segment = (TrimSegment) it.next();
                    sources.add(new AudioSource(segment.source.getPath(), segment.startTime, segment.length));
                }
                sources.add(new AudioSource(path, trimEnd, count - trimEnd));
            } else {
                String path = source.getPath();
                // Mode 1 keeps only the selection; the other modes keep the two pieces outside it.
                // With trimStart 10000, trimEnd 25000 and count 60000, mode 1 gives (10000,15000)
                // and the others give (0,10000) and (25000,35000).
                boolean reverse = (mode == 1);
                sources = new ArrayList();
                if (reverse) {
                    sources.add(new AudioSource(path, trimStart, trimEnd - trimStart));
                } else {
                    sources.add(new AudioSource(path, 0, trimStart));
                    sources.add(new AudioSource(path, trimEnd, count - trimEnd));
                }
            }
            FadeRenderDialog dialog = new FadeRenderDialog();
            Bundle args = new Bundle();
            args.putParcelableArrayList("sourceList", sources);
            args.putString("fileName", outputPath);
            args.putFloat("fadeIn", fadeIn);
            args.putFloat("fadeOut", fadeOut);
            args.putFloat("volume", volume);
            args.putFloat("speed", speed);
            // The bitrate argument travels under the audioType key.
            args.putInt("audioType", bitrate);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), null);
        } else {

            // Without rendering, the same inputs plus mode and bitrate go to RingtoneCutter, which
            // receives a copy of the clip list.
            SplitRequest request = new SplitRequest();
            request.segments = new ArrayList(clips);
            request.callback = source;
            request.duration = count;
            request.start = trimStart;
            request.end = trimEnd;
            request.mode = mode;
            request.outputPath = outputPath;
            request.bitrate = bitrate;
            RingtoneCutter.getInstance().save(activity, request);
        }
    }

    /**
     * A kept selection must be at least one second long.
     */
    public final boolean canCopy(BaseActivity activity, int start, int end) {
        // With start 2000 and end 2800 the length is 800, so the selection is rejected and a toast
        // shows.
        if (end - start < 1000) {
            ToastUtils.showShortToast(activity, R.string.song_clip_error_tip);
            return false;
        }
        return true;
    }

    /**
     * Cutting the selection out must leave at least one second of the total.
     */
    public final boolean canPaste(BaseActivity activity, int start, int end, int total) {
        // With total 5000 and a selection of 0 to 4500, only 500 ms would remain, so the paste is
        // rejected.
        if (total - (end - start) < 1000) {
            ToastUtils.showShortToast(activity, R.string.song_clip_error_tip);
            return false;
        }
        return true;
    }

    /**
     * While this is non-null, pasteClip opens a preview instead of sending a request; clear sets
     * it back to null.
     */
    public final void setCurrentAudio(Audio audio) {
        currentAudio = audio;
    }

    public final boolean hasClips() {
        return !clips.isEmpty();
    }
}
