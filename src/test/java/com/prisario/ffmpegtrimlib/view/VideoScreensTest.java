package com.prisario.ffmpegtrimlib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ringtone.activity.CompressActivityEx;
import com.prisario.ringtone.activity.TrimActivityEx;
import com.prisario.ringtone.activity.VideoToMp3ActivityEx;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import app.model.MediaEntity;

/** The app's video screens on the same service and ffmpeg as VideoToolsTest. */
public class VideoScreensTest extends VideoToolsTest {
    @Test
    public void trimCutsTheChosenRangeToMp4() throws Exception {
        File out = new File(tmp.getRoot(), "VideoTrim/cut.mp4");
        TrimActivity screen = export(TrimActivityEx.class, out, 0.25f, 0.75f, video("a.mp4", 4));
        assertEquals(screen.mVideoTrimView.getMaxRange() - screen.mVideoTrimView.getMinRange(), probe(out, "format=duration"), 250);
        assertEquals("video", probeText(out, "stream=codec_type").split("\n")[0]);
    }

    @Test
    public void videoToMp3ExtractsTheRangeAndOpensThePreview() throws Exception {
        File out = new File(tmp.getRoot(), "VideoToMP3/a_MP3.mp3");
        TrimActivity screen = export(VideoToMp3ActivityEx.class, out, 0.5f, 1f, video("a.mp4", 4));
        assertEquals(2000, probe(out, "format=duration"), 250);
        assertEquals("mp3", probeText(out, "stream=codec_name"));
        waitFor(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
    }

    @Test
    public void compressScalesToTheChosenResolution() throws Exception {
        File source = video("a.mp4", 2);
        MediaEntity entity = new MediaEntity();
        entity.setPath(source.getPath());
        entity.setDuration(2000);
        entity.setWidth(640);
        entity.setHeight(480);
        File out = new File(tmp.getRoot(), "VideoCompress/c.mp4");
        Intent intent = CompressActivityEx.getTrimIntent(app, source.getPath(), out.getPath(), 2000).putExtra("MediaEntity", entity);
        CompressActivityEx screen = Robolectric.buildActivity(CompressActivityEx.class, intent).setup().get();
        assertEquals("360p", screen.mResolutionText.getText().toString());
        waitFor(() -> screen.mDurationList.size() == 1);
        screen.findViewById(R.id.rl_exprot).performClick();
        waitFor(() -> screen.isSaveSuccessful);
        assertEquals("480,360", probeText(out, "stream=width,height").split("\n")[0]);
    }

    @Test
    public void multipleTrimCutsOneSpanAcrossClips() throws Exception {
        File joined = new File(tmp.getRoot(), "joined.mp4");
        export(MultipleTrimActivity.class, joined, 0.25f, 0.75f, video("b.mp4", 2), video("c.mp4", 2));
        assertEquals(2000, probe(joined, "format=duration"), 300);
    }
}
