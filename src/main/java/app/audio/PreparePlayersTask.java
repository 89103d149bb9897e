/*
 * Background job that replaces an AudioPlayer's two MediaPlayers with freshly prepared ones,
 * holding the player's lock the whole time so no other call sees a half-built pair. Each measured
 * duration is written back into its Audio. The longer track becomes primary, and the progress
 * interval is derived from the shorter duration through PermissionUtil.q. On any exception both
 * new players are released, the fields are nulled, and an error is reported.
 */
package app.audio;

import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;

import app.config.PermissionUtil;
import com.prisario.ringtone.entity.Audio;

final class PreparePlayersTask implements Runnable {
    final AudioPlayer player;
    final Audio audioA;
    final Audio audioB;

    PreparePlayersTask(AudioPlayer audioPlayer, Audio first, Audio second) {
        player = audioPlayer;
        audioA = first;
        audioB = second;
    }

    @Override
    public final void run() {
        Audio longest;
        Audio shortest;
        synchronized (player.lock) {
            MediaPlayer playerA = null;
            MediaPlayer playerB = null;
            try {
                // Clears the old pair and enhancers before building new ones.
                player.release();
                playerA = new MediaPlayer();
                playerB = new MediaPlayer();
                playerA.setDataSource(audioA.getData());
                playerB.setDataSource(audioB.getData());
                playerA.prepare();
                playerB.prepare();
                int durationA = playerA.getDuration();
                int durationB = playerB.getDuration();
                audioA.setDuration(durationA);
                audioB.setDuration(durationB);
                // Equal durations keep trackA as primary.
                if (durationA < durationB) {
                    longest = audioB;
                    shortest = audioA;
                    player.primaryPlayer = playerB;
                    player.secondaryPlayer = playerA;
                    player.progressIntervalMs = PermissionUtil.q(durationA);
                } else {
                    longest = audioA;
                    shortest = audioB;
                    player.primaryPlayer = playerA;
                    player.secondaryPlayer = playerB;
                    player.progressIntervalMs = PermissionUtil.q(durationB);
                }
                player.primaryLoudness = new LoudnessEnhancer(player.primaryPlayer.getAudioSessionId());
                player.secondaryLoudness = new LoudnessEnhancer(player.secondaryPlayer.getAudioSessionId());
                // Listeners get the longer track first and the shorter second.
                player.notifyTrackChanged(longest, shortest);
            } catch (Exception e) {
                AudioPlayer.releasePlayer(playerA);
                AudioPlayer.releasePlayer(playerB);
                player.primaryPlayer = null;
                player.secondaryPlayer = null;
                // Passing extra 0 avoids the reset branch, which would dereference the null
                // player; the listeners still receive message 4.
                player.onError(null, 1879048193, 0);
            } finally {
                // Listeners are attached only to players that survived, so after a failure nothing
                // is wired.
                if (player.primaryPlayer != null) {
                    player.primaryPlayer.setOnCompletionListener(player);
                    player.primaryPlayer.setOnErrorListener(player);
                }
                if (player.secondaryPlayer != null) {
                    player.secondaryPlayer.setOnCompletionListener(player);
                    player.secondaryPlayer.setOnErrorListener(player);
                }
            }
        }
    }
}
