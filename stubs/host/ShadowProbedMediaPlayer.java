package host;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Stand-in (host only): Robolectric's MediaPlayer, told each file's real duration (MediaProbe) when
 * the code opens it; a file that is not media fails as on a device.
 */
@Implements(MediaPlayer.class)
public class ShadowProbedMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams playbackParams = new PlaybackParams().setSpeed(1f).setPitch(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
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

    private static void describe(DataSource source, String path) {
        if (getMediaInfo(source) != null) {
            return;
        }
        MediaProbe.Info info = path == null ? null : MediaProbe.probe(path);
        if (info == null) {
            addException(source, new IOException("setDataSource failed: " + path));
        } else {
            addMediaInfo(source, new MediaInfo((int) info.durationMs, 0));
        }
    }
}
