package androidx.browser.customtabs;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.prisario.ringtone.entity.Audio;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import app.config.PermissionUtil;
import app.net.ResponseParser;
import app.version.VersionInfo;

/**
 * Points players and retrievers at an audio's file; as a parser it reads the remote minimum
 * version ({"minVersion": n}).
 */
public final class b_2 implements ResponseParser {

    public static void o(MediaMetadataRetriever retriever, Audio audio) {
        retriever.setDataSource(audio.getData());
    }

    public static void p(MediaPlayer player, Audio audio) throws IOException {
        player.setDataSource(audio.getData());
    }

    @Override
    public final Object parse(InputStream in) throws Exception {
        String body = PermissionUtil.readStream(in, null);
        if (body == null) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setMinVersion(new JSONObject(body).optInt("minVersion"));
        return versionInfo;
    }
}
