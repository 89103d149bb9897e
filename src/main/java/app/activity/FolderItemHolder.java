/*
 * One row of the folder list, showing a folder, a storage root or an audio file, and forwarding
 * clicks to the fragment's presenter. bind fills the row from a FileItem and looks the file up in
 * AudioQueryDao; when an audio entry is found, the row shows its name and takes its play state
 * from AudioPlayer3. updatePlayState and updateProgress are the partial updates the adapter
 * applies from payloads. updatePlayState reads the audio field that bind stores, so it relies on
 * bind having run first.
 */
package app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.AudioPlayProgressView;
import com.prisario.ringtone.view.SimplePlayImage;

import app.audio.AudioPlayer3;
import app.ringtone.dialog.AudioMoreDialog;
import app.audiodb.AudioQueryDao;
import app.log.ToastUtils;

final class FolderItemHolder extends adapter.BaseViewHolder implements View.OnClickListener {
    private ImageView coverImage;
    private TextView titleText;
    private RelativeLayout itemLayout;
    private ImageView playIcon;
    private TextView sizeText;
    private AudioPlayProgressView progress;
    private SimplePlayImage playIndicator;
    private ImageView menuButton, icon;
    /**
     * Set by bind only for non-directory rows; used by the menu click and for the progress
     * duration.
     */
    private Audio audio;
    final FolderFragment folderFragment;
    /**
     * Position recorded at bind time and passed to the presenter on clicks.
     */
    private int position;
    FolderItemHolder(FolderFragment folderFragment, View view) {
        super(view);
        this.folderFragment = folderFragment;
        icon = view.findViewById(R.id.item_tree_img);
        playIcon = (ImageView) view.findViewById(R.id.ivPLay);
        coverImage = (ImageView) view.findViewById(R.id.list_item_image_cover);
        titleText = (TextView) view.findViewById(R.id.item_tree_text);
        sizeText = (TextView) view.findViewById(R.id.item_size_text);
        playIndicator = (SimplePlayImage) view.findViewById(R.id.item_tree_sing);
        menuButton = view.findViewById(R.id.item_tree_menu);
        // The menu button, the whole row and the inner item layout all share onClick, which tells
        // them apart by view identity.
        menuButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        this.itemLayout = (RelativeLayout) view.findViewById(R.id.list_item_layout);
            ImageView imageView = (ImageView) view.findViewById(R.id.list_item_image);
            itemLayout.setOnClickListener(this);
        progress = itemView.findViewById(R.id.progressView);
        }

    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            if (audio == null) {
                ToastUtils.showToast(folderFragment.activity, Toast.LENGTH_LONG, folderFragment.getString(R.string.invalid_file));
                return;
            }
            // The dialog opens only when bind found an audio entry for the file.
            AudioMoreDialog.newInstance(audio).show(((BaseActivity) folderFragment.activity).getSupportFragmentManager(), null);
        } else if (view == itemLayout) {
            // Taps on the inner layout pass false as the last argument and taps elsewhere on the
            // row pass true, each with the last visible position.
            this.folderFragment.folderBrowser.onItemClick(position, folderFragment.layoutManager.findLastVisibleItemPosition(), false);
        } else {
            this.folderFragment.folderBrowser.onItemClick(position, folderFragment.layoutManager.findLastVisibleItemPosition(), true);
        }
    }
    public void bind(int position, app.model.FileItem item) {
        this.position = position;
        // An empty file name shows Unknown and skips the storage label, icon and usage setup.
        if (TextUtils.isEmpty(item.file.getName())) {
            titleText.setText("Unknown");
        } else {
            // checked marks a storage root, which shows its usage text and gets the presenter's
            // label and icon instead of the folder name and icon.
            sizeText.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            titleText.setText(item.checked ? folderFragment.folderBrowser.getStorageLabel(item.file.getPath()) : item.file.getName());
            icon.setImageResource(item.checked ? folderFragment.folderBrowser.getStorageIcon(item.file.getPath()) : R.drawable.ic_folder);
            if (item.checked) {
                sizeText.setText(folderFragment.folderBrowser.getStorageUsage(item.file.getPath()));
            }
        }
        // Directories show the tree icon and hide the menu and audio layout; files do the reverse.
        boolean isDir = item.file.isDirectory();
        menuButton.setVisibility(isDir ? View.GONE : View.VISIBLE);
        itemLayout.setVisibility(isDir ? View.GONE : View.VISIBLE);
        icon.setVisibility(isDir ? View.VISIBLE : View.GONE);
        playIndicator.setVisibility(View.GONE);
        if (!isDir) {
            // Looked up by path on each bind; when nothing matches, the row keeps the file name as
            // its title.
            audio = AudioQueryDao.getInstance().getByPath(item.file.getPath());
            if (audio != null) {
                icon.setImageResource(R.drawable.play_bg);
                this.coverImage.setVisibility(View.GONE);
                this.titleText.setText(audio.getFullName());
                AudioPlayer3 player = AudioPlayer3.getInstance();
                // The row is current when its audio equals the player's current audio.
                updatePlayState(audio.equals(player.getCurrentAudio()), player.isAtStart(), player.isPlaying());
            }
        }
    }
    public void updateProgress(int position) {
        this.progress.setPlayProgress(position);
    }
    public void updatePlayState(boolean isCurrentAudio, boolean isReady, boolean isPlaying) {
        // a current item that is not playing keeps its indicator shown, but still
        int indicatorVisibility;
        // When isReady is true (callers pass the player's at-start flag), the row hides its
        // indicator and progress even if it is current.
        if (!isCurrentAudio || isReady) {
            indicatorVisibility = View.GONE;
            this.progress.setVisibility(View.GONE);
        } else {
            indicatorVisibility = View.VISIBLE;
            this.progress.setVisibility(View.VISIBLE);
            this.progress.setDurationAndPosition(this.audio.getDuration(), AudioPlayer3.getInstance().getPosition());
            // Only the playing case animates the indicator and shows the pause icon, returning
            // early so the stop below does not run.
            if (isPlaying) {
                playIndicator.setVisibility(View.VISIBLE);
                playIndicator.startAnimation();
                playIcon.setImageResource(R.drawable.vector_ringtone_setting_pause);
                return;
            }
        }
        playIcon.setImageResource(R.drawable.vector_ringtone_setting_play);
        this.playIndicator.setVisibility(indicatorVisibility);
        playIndicator.stopAnimation();
    }
}
