package app.transcode;

/**
 * Told the transcoding progress (0..100) with the audio being transcoded; a true isCancelled stops
 * the transcoder.
 */
public interface TranscodeCallback {
    void onTaskResult(int progress, Object audio);

    boolean isCancelled();
}
