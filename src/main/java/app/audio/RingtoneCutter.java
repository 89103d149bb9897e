/*
 * Singleton that runs audio cut jobs on a background pool and reports results to CutCallback
 * listeners on the main thread. save accepts a request only while running is false and hands it
 * with the context to a RequestDispatchTask. The static create methods do the per-request work:
 * each builds TrimSegment lists through VideoHelper and has the FormatReader write them, to a temp
 * file via buildAudio or, for splits, into the cut directory through a RecordSession. Each then
 * sums segment lengths into the duration and posts a ListenerAudioTask with mode 1 to 4. clean
 * deletes temp_ entries from the temp dir.
 */
package app.audio;

import android.content.ContentValues;
import android.content.Context;

import com.prisario.ringtone.entity.Audio;

import app.config.PermissionUtil;
import app.log.AppLog;
import app.ringtone.FileUtils;
import app.log.UiThreadExecutor;
import app.record.RecordSession;
import app.ringtone2.VideoHelper;
import app.thread.ThreadPools;
import audio.probe.TrimSegment;
import audio.probe.FormatReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RingtoneCutter {
    /**
     * Raw list of CutCallback; addListener skips duplicates, and the listener tasks iterate it on
     * the main thread.
     */
    ArrayList listeners = new ArrayList();
    private static volatile RingtoneCutter instance;
    /**
     * Posts the listener tasks to the main thread.
     */
    private UiThreadExecutor taskRunner = UiThreadExecutor.getInstance();
    /**
     * save sets this to true; while it stays true, further save calls are dropped without
     * notifyStart.
     */
    AtomicBoolean running=new AtomicBoolean(false);

    // 删除临时目录中以 temp_ 开头的文件
    public static void clean() {
        try {
            File tempDir = new File(app.ringtone.FileUtils.getTempDir());
            File[] files = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("temp_")) {
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
    }


    public final void addListener(CutCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    // 移除截取完成监听
    public final void removeListener(CutCallback data) {
        listeners.remove(data);
    }

    // 在后台执行截取请求，已有请求在执行时忽略
    public final void save(Context context, CutRequest data) {
        // getAndSet is atomic, so of two concurrent calls only one sees false and queues a job;
        // listeners are told of the start before the job is queued.
        if (!running.getAndSet(true)) {
            notifyStart();
            ThreadPools.getExecutor().execute(new RequestDispatchTask(this, data, context));
        }
    }

    // 截取单段并写入临时文件
    static void createCut(RingtoneCutter manager, ClipRequest request) throws IOException {
        String extension = FileUtils.getExtension(((FormatReader) request.callback).getPath(), true);
        ArrayList arrayList = VideoHelper.createTrimSegments(((FormatReader) request.callback),
                request.duration, request.start, request.end, false);
        // The source path is passed twice, so only the source file has to be avoided: a source of
        // temp_cut yields temp_cut_2.
        String string = tempPath(((FormatReader) request.callback).getPath(),
                ((FormatReader) request.callback).getPath(), extension);
        Audio newAudio = buildAudio(((FormatReader) request.callback), request.path, arrayList, string);
        manager.taskRunner.post(new ListenerAudioTask(manager, newAudio, 1));
    }

    // 插入片段后写入临时文件
    static void createConcat(RingtoneCutter manager, ConcatRequest request) throws IOException {
        String extension = FileUtils.getExtension(((FormatReader) request.callback).getPath(), true);
        // The output avoids both the source and the first inserted segment's file; an empty
        // segments list throws IndexOutOfBoundsException here.
        String tempPath = tempPath(((FormatReader) request.callback).getPath(),
                ((TrimSegment) request.segments.get(0)).source.getPath(), extension);
        // count is passed where the other requests pass end.
        ArrayList arrayList = VideoHelper.insertSegments(((FormatReader) request.callback),
                request.duration, request.count, request.segments);
        Audio newAudio = buildAudio(((FormatReader) request.callback), request.outputPath, arrayList, tempPath);
        manager.taskRunner.post(new ListenerAudioTask(manager, newAudio, 2));
    }

    // 截取后保存到输出目录，并通过 RecordSession 写入
    static void createSplit(RingtoneCutter manager, Context mainActivity, SplitRequest request) {
        FormatReader reader = request.callback;
        boolean success = true;
        String extension = FileUtils.getExtension(reader.getPath(), true);
        // Cut dir, request.outputPath and extension are joined with no separator, and the file
        // stays in the cut directory instead of the temp dir.
        String outputPath = new StringBuilder().append(app.ringtone.FileUtils.getCutDir())
                .append(request.outputPath).append(extension).toString();
        Audio audio = new Audio();
        audio.setId(-1);
        audio.setTitle(request.outputPath);
        audio.setData(outputPath);
        audio.setAlbumId(PermissionUtil.getAlbumId(audio.getTitle()));
        audio.setExtension(FileUtils.getExtension(outputPath, false));
        audio.setMimeType(new File(outputPath).getParent());
        audio.setArtist("RingtoneCutter");
        audio.setAlbum("RingtoneCutter");
        audio.setAudioType(request.bitrate);
        audio.setCategory(1);
        audio.setState(0);
        audio.setDateTaken(new Date().getTime());
        ArrayList arrayList;
        // Mode 3 inserts segments with end as the third argument. Any other mode trims,
        // and mode 1 passes true.
        if (request.mode == 3) {
            arrayList = VideoHelper.insertSegments(((FormatReader) request.callback),
                    request.duration, request.end, request.segments);
        } else {
            arrayList = VideoHelper.createTrimSegments(reader, request.duration, request.start,
                    request.end, request.mode == 1);
        }
        RecordSession session = PermissionUtil.createRecordSession(audio, null);
        int duration;
        // Any failure while writing becomes IllegalStateException; the outer catch finishes the
        // session with success false and rethrows, so listeners get no result.
        try {
            try {
                reader.writeSegments(session.openOutputStream(mainActivity), outputPath, arrayList);
                Iterator it = arrayList.iterator();
                duration = 0;
                while (it.hasNext()) {
                    duration += ((TrimSegment) it.next()).length;
                }
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
                success = false;
                throw new IllegalStateException("Failed to create Record entity.");
            }
        } catch (Throwable th) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("duration", Integer.valueOf(0));
            session.finish(mainActivity, null, success);
            throw th;
        }
        // On success the session is finished with true, the summed duration is set and mode 3 is
        // posted.
        ContentValues contentValues = new ContentValues();
        contentValues.put("duration", Integer.valueOf(duration));
        session.finish(mainActivity, null, true);
        audio.setDuration(duration);
        manager.taskRunner.post(new ListenerAudioTask(manager, audio, 3));
    }

    // 生成预览用的临时文件
    static void createPreview(RingtoneCutter manager, SegmentRequest request) throws IOException {
        String extension = FileUtils.getExtension(((FormatReader) request.callback).getPath(), true);
        // Every preview goes to the same temp_preview file, so each new preview overwrites the
        // last.
        String k = app.ringtone.FileUtils.getTempDir()+"temp_preview"+extension;
        ArrayList arrayList = VideoHelper.insertSegments(((FormatReader) request.callback), request.duration, request.end, request.segments);
        Audio audio = buildAudio(((FormatReader) request.callback), request.outputPath, arrayList, k);

        manager.taskRunner.post(new ListenerAudioTask(manager, audio, 4));
    }

    static void notifyCleared(RingtoneCutter manager) {
        manager.taskRunner.post(new ListenerClearTask(manager));
    }

    /**
     * Creates the file, writes the segments through the reader and sums their lengths, so segments
     * of 1000 and 2500 give a duration of 3500. The stream is closed in finally even when writing
     * throws, which then reaches the caller before any listener is posted; the size is read after
     * the close.
     */
    private static Audio buildAudio(FormatReader reader, String name, ArrayList segments, String outputPath) throws IOException {
        Audio audio = new Audio();
        audio.setId(-1);
        audio.setTitle(name+" - clip");
        audio.setData(outputPath);
        int duration = 0;
        audio.setExtension(FileUtils.getExtension(outputPath, false));
        FileOutputStream fileOutputStream = null;
        try {
            FileUtils.createFile(outputPath, true);
            fileOutputStream = new FileOutputStream(outputPath);
            reader.writeSegments(fileOutputStream, outputPath, segments);
            Iterator it = segments.iterator();
            while (it.hasNext()) {
                duration += ((TrimSegment) it.next()).length;
            }
        } finally {
            PermissionUtil.closeQuietly(fileOutputStream);
        }
        audio.setDuration(duration);
        audio.setSize(new File(outputPath).length());
        return audio;
    }

    private RingtoneCutter() {

    }

    // ========== 单例管理 ==========
    public static RingtoneCutter getInstance() {
        // Double-checked locking; instance is volatile so other threads see a fully constructed
        // object.
        if (instance == null) {
            synchronized (RingtoneCutter.class) {
                if (instance == null) {
                    instance = new RingtoneCutter();
                }
            }
        }
        return instance;
    }

    /**
     * Source tmp/temp_cut.ext gives temp_cut_2.ext; if that equals reservedPath, temp_cut_3.ext is
     * used. A source elsewhere with reserved temp_cut.ext also gives temp_cut_3.ext.
     */
    private static String tempPath(String sourcePath, String reservedPath, String ext) {
        String path = app.ringtone.FileUtils.getTempDir() +"temp_cut" + ext;
        String path2 = app.ringtone.FileUtils.getTempDir()+"temp_cut_2" + ext;
        if (path.equals(sourcePath)) {
            path = path2;
        } else {
            path2.equals(sourcePath);
        }
        return path.equals(reservedPath) ? (app.ringtone.FileUtils.getTempDir()+"temp_cut_3" + ext) : path;
    }

    final void notifyStart() {
        // On the main thread listeners get onCutStart at once; otherwise a LoadRunnable with 0 is
        // posted instead.
        if (ThreadPools.isMainThread()) {
            for (CutCallback callback : (ArrayList<CutCallback>) listeners) {
                callback.onCutStart();
            }
        } else {
            taskRunner.post(new LoadRunnable(this, 0));
        }


    }

}
