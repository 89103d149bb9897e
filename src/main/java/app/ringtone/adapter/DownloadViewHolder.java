/*
 * Shows an online ringtone row in one of two modes chosen by bind: local, when the file at getData
 * exists, with duration, size, favorite and playback through AudioPlayer3; or remote, with a
 * download button or percentage and a streamed preview through adapter.manager. The Audio's track
 * number marks which player owns it: onClick sets 0 for local playback and 1 for streaming, and
 * bind reads it. For downloads the holder registers itself with Analytics under its thumbnail path
 * and is enqueued through AppUtils; the progress, error and result callbacks update the row and
 * forward events through AudioListenerManager.
 */
package app.ringtone.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.OnlineCategoryActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.AudioPlayProgressView;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.config.PermissionUtil;
import app.download.Analytics;
import app.download.DownloadCallback;
import app.drawable.DrawableUtil;
import app.event.DownloadFinishEvent;
import app.event.DownloadProgressEvent;
import app.event.FavoriteChangedEvent;
import app.event.MostDownloadEvent;
import app.log.TimeUtils2;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.player.AudioPlayer;
import app.player.AudioUtils2;
import app.ringtone.AppUtils;
import app.ringtone.dialog.DownloadItemMoreDialog;
import app.ringtone.dialog.DownloadListener;
import app.ringtone.dialog.SingleDownloadDialog;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.OnlinePreferences;

import java.io.File;
import java.util.Objects;

final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadCallback, DownloadListener {

    final AudioListAdapter adapter;
    private View musicLayout;
    private TextView nameText;
    private TextView timeText;
    private TextView sizeText;
    private ImageView moreButton;
    private ImageView favoriteButton;
    private AudioPlayProgressView playProgressView;
    private ImageView playIcon;
    private ImageView coverImage;
    private Audio audio;
    /**
     * Set on each bind; used for the ring color, the download dialog and notifyItemChanged after a
     * finished download.
     */
    private int position;
    private LinearLayout secondLayout;
    private FrameLayout downloadLayout;
    private ImageView downloadIcon;
    private TextView downloadText;
    private LinearLayout rightLayout;

    public DownloadViewHolder(AudioListAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        this.musicLayout = view.findViewById(R.id.music_layout);
        this.nameText = (TextView) view.findViewById(R.id.list_item_text_name);
        this.timeText = (TextView) view.findViewById(R.id.list_item_time);
        this.sizeText = (TextView) view.findViewById(R.id.list_item_text_size);
        this.moreButton = (ImageView) view.findViewById(R.id.list_item_more);
        this.favoriteButton = (ImageView) view.findViewById(R.id.favorite_btn);
        this.playProgressView = (AudioPlayProgressView) view.findViewById(R.id.progressView);
        this.playIcon = (ImageView) view.findViewById(R.id.ivPLay);
        this.coverImage = (ImageView) view.findViewById(R.id.list_item_image);
        view.setOnClickListener(this);
        this.musicLayout.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.secondLayout = (LinearLayout) view.findViewById(R.id.item_second_layout);
        this.downloadLayout = (FrameLayout) view.findViewById(R.id.download_layout);
        this.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        this.downloadText = (TextView) view.findViewById(R.id.download_text);
        this.rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);

    }

    public final void bind(Audio audio, int position) {
        this.audio = audio;
        this.position = position;
        AudioListAdapter adapter;
        // A non-null path whose file exists selects local mode; anything else shows the download
        // controls.
        if (this.audio.getData() != null && (new File(this.audio.getData())).exists()) {
            this.secondLayout.setVisibility(View.VISIBLE);
            this.rightLayout.setVisibility(View.VISIBLE);
            this.downloadLayout.setVisibility(View.GONE);
            // A duration of 0 is read from the file and stored back into the Audio, so later binds
            // skip the lookup.
            if (this.audio.getDuration() == 0) {
                Audio current = this.audio;
                current.setDuration((int) RingtoneUtils.getAudioDuration(current.getData()));
            }

            AudioPlayer3 audioPlayer = AudioPlayer3.getInstance();
            if (this.audio.equals(audioPlayer.getCurrentAudio())) {
                // Records this row as the adapter's playing position whenever it holds the
                // player's current audio.
                this.adapter.playingPosition = position;
                this.playProgressView.setVisibility(View.VISIBLE);
                this.playIcon.setImageResource(R.drawable.vector_ringtone_setting_pause);
            } else {
                this.playProgressView.setVisibility(View.GONE);
                this.playIcon.setImageResource(R.drawable.vector_ringtone_setting_play);
            }
            this.timeText.setText(TimeUtils2.formatDuration(this.audio.getDuration()));
            long fileLength = (new File(this.audio.getData())).length();
            this.sizeText.setText(RingtoneUtils.formatFileSize(this.adapter.activity, fileLength));
            // The row is a favorite when OnlinePreferences holds a key equal to the file path; the
            // favorite click writes and removes that same key.
            this.favoriteButton.setSelected(OnlinePreferences.getInstance().getSharedPreferences().getAll().containsKey(this.audio.getData()));
            boolean isCurrent = this.audio.equals(audioPlayer.getCurrentAudio());
            boolean ready = audioPlayer.isAtStart();
            boolean playing = audioPlayer.isPlaying();
            this.updatePlayState(isCurrent, ready, playing, true);
        } else {
            this.secondLayout.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.GONE);
            this.downloadLayout.setVisibility(View.VISIBLE);
            ImageView downloadIcon = this.downloadIcon;
            TextView downloadText = this.downloadText;
            // A countMatches result of 2 shows the text instead of the icon and makes the download
            // area unclickable; any other result shows the clickable icon.
            if (AppUtils.countMatches(this.audio.getThumbnailPath()) == 2) {
                downloadIcon.setVisibility(View.GONE);
                downloadText.setVisibility(View.VISIBLE);
                this.downloadLayout.setOnClickListener(null);
            } else {
                downloadText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                this.downloadLayout.setOnClickListener(this);
            }

            if (this.audio.getTrackNumber() == 1 && this.audio.equals(this.adapter.manager.getCurrentAudio()) && this.adapter.manager.getState() == 1) {
                this.playIcon.setImageResource(R.drawable.vector_ringtone_setting_pause);
            } else {
                this.playIcon.setImageResource(R.drawable.vector_ringtone_setting_play);
            }

            // Registers this holder as the download callback for its path on every remote bind, so
            // progress and results reach the row now showing it.
            Analytics.register(this, this.audio.getThumbnailPath());
            adapter = this.adapter;
            boolean isCurrent = this.audio.equals(adapter.manager.getCurrentAudio());
            boolean notStreaming;
            // Only a streamed preview has track number 1; any other value is passed as inactive so
            // no progress view shows.
            if (this.audio.getTrackNumber() != 1) {
                notStreaming = true;
            } else {
                notStreaming = false;
            }

            boolean playing;
            if (adapter.manager.getState() == 1) {
                playing = true;
            } else {
                playing = false;
            }

            this.updatePlayState(isCurrent, notStreaming, playing, false);
        }

        // The ring color cycles through seven adapter colors by position, e.g. position 9 uses
        // colors[2]; the stroke is 3dp wide.
        this.coverImage.setBackground(DrawableUtil.createStrokeBackground(AudioListAdapter.colors[position % 7], WindowUtils.dpToPx(this.adapter.activity, 3.0F), 0));
        this.nameText.setText(audio.getTitle());
    }

    public final void setPlayProgress(int progress) {
        this.playProgressView.setPlayProgress(progress);
    }

    /**
     * The progress view shows only for the current, active audio; its position comes from
     * AudioPlayer3 for local rows and from adapter.manager for streamed ones. Only the playing
     * case returns early with a pause icon; every other case ends with the play icon.
     */
    public final void updatePlayState(boolean isCurrent, boolean inactive, boolean playing, boolean local) {
        ImageView icon;
        if (isCurrent && !inactive) {
            this.playProgressView.setVisibility(View.VISIBLE);
            int duration = this.audio.getDuration();
            int position;
            if (local) {
                position = AudioPlayer3.getInstance().getPosition();
            } else {
                position = this.adapter.manager.getCurrentPosition();
            }

            this.playProgressView.setDurationAndPosition(duration, position);
            icon = this.playIcon;
            if (playing) {
                icon.setImageResource(R.drawable.vector_ringtone_setting_pause);
                return;
            }
        } else {
            this.playProgressView.setVisibility(View.GONE);
            icon = this.playIcon;
        }

        icon.setImageResource(R.drawable.vector_ringtone_setting_play);
    }

    @Override
    public final void onDownloadResult(int result, String url) {
        // Results for other URLs are ignored entirely, including the event below.
        if (Objects.equals(url, this.audio.getThumbnailPath())) {
            AudioListAdapter adapter = this.adapter;
            // 0 switches to the local layout and calls notifyItemChanged so bind redraws the row
            // from the new file; 1 restores the download icon and shows a network toast; any other
            // value shows the update dialog.
            if (result == 0) {
                this.downloadLayout.setVisibility(View.GONE);
                this.rightLayout.setVisibility(View.VISIBLE);
                // The "Most Download" filter also fires a MostDownloadEvent.
                if (this.adapter.filter != null && this.adapter.filter.equals("Most Download")) {
                    AudioListenerManager.getInstance().dispatchEvent(new MostDownloadEvent());
                }
                adapter.notifyItemChanged(this.position);
                if (this.adapter.activity instanceof OnlineCategoryActivity) {
                    ((OnlineCategoryActivity) this.adapter.activity).updateDownloadState();
                }
            } else if (result == 1) {
                this.downloadLayout.setVisibility(View.VISIBLE);
                this.rightLayout.setVisibility(View.GONE);
                this.downloadIcon.setVisibility(View.VISIBLE);
                this.downloadText.setVisibility(View.GONE);
                ToastUtils.showShortToast(this.adapter.activity, R.string.network_request_exception);
            } else {
                RingtoneUtils.showUpdateDialog(this.adapter.activity);
            }

            AudioListenerManager.getInstance().dispatchEvent(new DownloadFinishEvent(url, result));
        }

    }

    @Override
    public final void startDownload() {
        AppUtils.enqueueTask(this, this.audio.getThumbnailPath());
    }

    @Override
    public final void onDownloadProgress(String url, long downloaded, long total) {
        // Truncated to a whole percent, e.g. 512 of 2048 bytes gives 25; the event is sent for
        // every URL, not only this row's.
        int percent = (int) ((float) downloaded / (float) total * 100.0F);
        if (Objects.equals(url, this.audio.getThumbnailPath())) {
            this.downloadIcon.setVisibility(View.GONE);
            this.downloadText.setText(percent + "%");
            this.downloadText.setVisibility(View.VISIBLE);
        }

        AudioListenerManager.getInstance().dispatchEvent(new DownloadProgressEvent(url, percent));
    }

    @Override
    public final void onDownloadError(String url) {
        // An error keeps the text view showing "0%" instead of the icon.
        if (Objects.equals(url, this.audio.getThumbnailPath())) {
            this.downloadIcon.setVisibility(View.GONE);
            this.downloadText.setText("0%");
            this.downloadText.setVisibility(View.VISIBLE);
        }

    }

    public final void onClick(View view) {
        int viewId = view.getId();
        AudioListAdapter adapter = this.adapter;
        AudioPlayer3 player;
        // The more dialog opens only when PermissionUtil.isEnabled returns true; the audio travels
        // as a parcelable under "downloadAudio".
        if (viewId == R.id.list_item_more) {
            if (PermissionUtil.isEnabled()) {
                Audio current = this.audio;
                DownloadItemMoreDialog dialog = new DownloadItemMoreDialog();
                Bundle args = new Bundle();
                args.putParcelable("downloadAudio", current);
                dialog.setArguments(args);
                dialog.show(this.adapter.activity.getSupportFragmentManager(), (String) null);
            }

        } else if (view.getId() == R.id.favorite_btn) {
            ImageView favorite = this.favoriteButton;
            // The button is toggled first, so the toast and the stored change both follow the new
            // state.
            favorite.setSelected(!this.favoriteButton.isSelected());
            ToastUtils.showToast(this.adapter.activity, 1, this.adapter.activity.getResources().getString(this.favoriteButton.isSelected() ? R.string.add_favorite_tip : R.string.cancel_favorite_tip));
            if (this.favoriteButton.isSelected()) {
                OnlinePreferences.getInstance().putString(String.valueOf(this.audio.getData()), AudioUtils2.toRecord(this.audio));
            } else {
                OnlinePreferences.getInstance().update(null, this.audio.getData());
            }

            AudioListenerManager.getInstance().dispatchEvent(new FavoriteChangedEvent());
        } else if (view.getId() == R.id.music_layout) {
            // Local playback marks track 0 and stops the streaming manager before AudioPlayer3
            // loads or toggles the file.
            if (this.audio.getData() != null && (new File(this.audio.getData())).exists()) {
                this.audio.setTrackNumber(0);
                adapter.manager.stop();
                if (!this.audio.equals(AudioPlayer3.getInstance().getCurrentAudio())) {
                    AudioPlayer3.getInstance().setAudio(this.audio);
                } else {
                    AudioPlayer3.getInstance().togglePlayback();
                }
            } else if (!TextUtils.isEmpty(this.audio.getThumbnailPath())) {
                // Streaming needs a network; without one only a toast shows and nothing plays.
                if (!WindowUtils.isNetworkConnected(this.adapter.activity)) {
                    ToastUtils.showMediumToast(this.adapter.activity, R.string.network_request_exception);
                    return;
                }

                this.audio.setTrackNumber(1);
                adapter.manager.play(this.adapter.activity, this.audio);
                player = AudioPlayer3.getInstance();
                // AudioPlayer3 is paused so it does not play alongside the streamed preview.
                player.pausePlayback();
            }

        } else if (view.getId() == R.id.download_layout) {
            if (this.adapter.activity instanceof OnlineCategoryActivity) {
                int downloadState = ((OnlineCategoryActivity) this.adapter.activity).getDownloadState();
                boolean busy;
                // In OnlineCategoryActivity, download states 2 and 3 block a single download.
                if (downloadState != 2 && downloadState != 3) {
                    busy = false;
                } else {
                    busy = true;
                }

                if (busy) {
                    return;
                }
            }

            if (this.audio.getThumbnailPath() == null) {
                return;
            }

            if (AppUtils.countMatches(this.audio.getThumbnailPath()) == 2) {
                return;
            }

            boolean idle;
            // The AudioPlayer singleton is paused when playing or prepared and stopped otherwise,
            // before the download begins.
            if (!AudioPlayer.getInstance().isPlaying() && !AudioPlayer.getInstance().isPrepared()) {
                idle = true;
            } else {
                idle = false;
            }

            if (!idle) {
                AudioPlayer.getInstance().postPause();
            } else {
                AudioPlayer.getInstance().stop();
            }

            if (!WindowUtils.isNetworkConnected(this.adapter.activity)) {
                ToastUtils.showMediumToast(this.adapter.activity, R.string.network_request_exception);
                return;
            }

            // The dialog gets the row color, path and position with the adapter as listener, and
            // startDownload enqueues the download right after the dialog is shown.
            int color = AudioListAdapter.colors[this.position % 7];
            String path = this.audio.getThumbnailPath();
            int itemPosition = this.position;
            SingleDownloadDialog dialog = new SingleDownloadDialog();
            Bundle args = new Bundle();
            args.putInt("color", color);
            args.putString("path", path);
            args.putInt("position", itemPosition);
            dialog.setArguments(args);
            dialog.setListener(adapter);
            dialog.show(this.adapter.activity.getSupportFragmentManager(), (String) null);
            this.startDownload();
        } else {
            // Any other view, such as the row itself, stops playback and opens the trim screen.
            player = AudioPlayer3.getInstance();
            if (player.isPlaying()) {
                player.stopPlayback();
            }

            AudioTrimActivity.start(this.adapter.activity, this.audio);
        }
    }
}
