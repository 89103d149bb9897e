/*
 * Render task that converts one source file through an AudioTranscoder and reports to RenderQueue.
 */
package app.render;

import android.content.Context;

import com.prisario.audio.AudioTranscoder;
import com.prisario.ringtone.entity.Audio;

public final class TranscodeTask extends AudioTask {

    public TranscodeTask(Context context, Audio audio) {
        super(context, RenderQueue.getInstance(), new AudioTranscoder(null), audio);
    }

    public final void setDataSource2(String dataSource) {
        ((AudioTranscoder) processor).setDataSource(dataSource);
    }

    public final void setDuration2(int duration) {
        ((AudioTranscoder) processor).setDuration(duration);
    }

    @Override
    public final void process2() {
        ((AudioTranscoder) processor).process(outputPath);
    }

    public final void setStartPos2(int startPos) {
        ((AudioTranscoder) processor).setStartPos(startPos);
    }

    public final void setGain2(float gain) {
        ((AudioTranscoder) processor).setGain(gain);
    }
}
