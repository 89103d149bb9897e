/*
 * Newest load request made while a load runs; finishLoad posts it afterwards.
 */
package app.audio;

import com.prisario.ringtone.entity.Audio;

// 波形加载请求封装。
final class PendingLoad {
    public Audio audio;
    public boolean replace;

    public PendingLoad(Audio audio, boolean replace) {
        this.audio = audio;
        this.replace = replace;
    }
}
