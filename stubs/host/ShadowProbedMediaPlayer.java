package host;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Stand-in (host only): Robolectric's MediaPlayer, told each file's real duration and picture size
 * (MediaProbe) when the code opens it, so a file written since it was last opened gives what it
 * holds now; a file that is not media fails as on a device. As on a device, the video size (0x0
 * for audio) is reported to the size listener as the player gets prepared.
 */
@Implements(MediaPlayer.class)
public class ShadowProbedMediaPlayer extends ShadowMediaPlayer {
    @RealObject
    private MediaPlayer player;
    private PlaybackParams playbackParams = new PlaybackParams().setSpeed(1f).setPitch(1f);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private int width;
    private int height;

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return height;
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        describe(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        describe(DataSource.toDataSource(context, uri), MediaPaths.of(context, uri));
        super.setDataSource(context, uri);
    }

    @Override
    public void invokePreparedListener() {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(player, width, height);
        }
        super.invokePreparedListener();
    }

    private void describe(DataSource source, String path) {
        MediaProbe.Info info = path == null ? null : MediaProbe.probe(path);
        if (info == null) {
            addException(source, new IOException("setDataSource failed: " + path));
        } else {
            // A failure registered while the file was missing or not yet written no longer holds.
            addException(source, (IOException) null);
            addMediaInfo(source, new MediaInfo((int) info.durationMs, 0));
            width = info.hasVideo ? info.width : 0;
            height = info.hasVideo ? info.height : 0;
        }
    }
}
