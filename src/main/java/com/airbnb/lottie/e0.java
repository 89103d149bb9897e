package com.airbnb.lottie;

import app.download.PathResolver;
import app.ringtone2.MusicFileUtils;

/**
 * Where a downloaded ringtone is kept: the music folder, under the url's file name, which is where
 * the download and favourite lists look for it.
 */
public final class e0 implements PathResolver {

    @Override
    public String resolvePath(String url) {
        return MusicFileUtils.getDefaultMusicDir() + url.substring(url.lastIndexOf('/') + 1);
    }
}
