/*
 * Shows the adapter's category as a card with a cover, a localized name, a track count and a
 * download icon that turns into a spinner while downloading. Tapping the card opens
 * RewardDownloadDialog with this holder as its DownloadListener, and the dialog's startDownload
 * call begins the batch download and broadcasts a PlaylistUpdatedEvent. updateState rebuilds the
 * icon or spinner from the adapter's list, so the state holds across rebinds. startDownload and
 * updateState read adapter.category, not the argument passed to bind.
 */
package app.ringtone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioListenerManager;
import app.drawable.DrawableUtil;
import app.event.PlaylistUpdatedEvent;
import app.log.WindowUtils;
import app.ringtone.AppUtils;
import app.ringtone.dialog.DownloadListener;
import app.ringtone.dialog.RewardDownloadDialog;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    final AudioListAdapter adapter;
    private ProgressBar progressBar;
    private ImageView iconImage;
    private TextView nameText;
    private TextView numberText;
    private ImageView downloadIcon;
    private final View contentView;

    public CategoryViewHolder(AudioListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconImage = (ImageView) view.findViewById(R.id.most_icon);
        this.nameText = (TextView) view.findViewById(R.id.most_name);
        this.numberText = (TextView) view.findViewById(R.id.most_number);
        this.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.contentView = view.findViewById(R.id.most_content);
        this.contentView.setOnClickListener(this);
        // The rounded background uses a 12dp corner radius converted to pixels for the activity's
        // screen.
        this.contentView.setBackground(DrawableUtil.createRoundBackground(WindowUtils.dpToPx(adapter.activity, 12.0F), adapter.activity.getResources().getColor(R.color.i_black_33)));
    }

    @Override
    public final void startDownload() {
        // Removing the listener stops the dialog from being opened again while this download runs;
        // updateState puts it back once the list no longer reports this category.
        this.contentView.setOnClickListener(null);
        ImageView downloadIcon = this.downloadIcon;
        downloadIcon.setVisibility(View.GONE);
        ProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<String> urls = new ArrayList<>();
        Iterator<Audio> iterator = this.adapter.category.getDownloadMusics().iterator();

        while (iterator.hasNext()) {
            Audio music = iterator.next();
            // Each track's thumbnail path is appended to a fixed base address; only URLs for which
            // AppUtils.countMatches does not return 3 are queued.
            String url = "https://cdn.example" + music.getThumbnailPath();
            if (AppUtils.countMatches(url) != 3) {
                urls.add(url);
            }
        }

        AppUtils.startDownloadTask(this.adapter.category.getCategoryName(), urls, this.adapter.category.getTotalSize(), null);
        // The event carries the same URL list that was queued.
        AudioListenerManager.getInstance().dispatchEvent(new PlaylistUpdatedEvent(urls));
    }

    public final void bind(Category category) {
        if (category == null) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            this.itemView.setVisibility(View.INVISIBLE);
        } else {
            this.itemView.setVisibility(View.VISIBLE);
            // The cover is loaded from the app's assets as cover/<coverPath>.webp.
            ListUtil.loadImage(8, this.iconImage, "file:///android_asset/" + "cover" + "/" + category.getCoverPath() + ".webp");
            int resId = 0;
            if (category.getMultiLanguage() != null) {
                // getIdentifier returns 0 when no string resource has that name, so the raw
                // category name is used instead.
                resId = this.adapter.activity.getResources().getIdentifier(category.getMultiLanguage(), "string", this.adapter.activity.getPackageName());
            }

            TextView textView = this.nameText;
            String text;
            if (resId == 0) {
                text = category.getCategoryName();
            } else {
                text = this.adapter.activity.getString(resId);
            }

            textView.setText(text);
            // More than one track uses the plural string; 0 or 1 uses the singular, so an empty
            // category reads as "0" with the singular word.
            if (category.getDownloadMusics().size() > 1) {
                resId = R.string.ringtones;
            } else {
                resId = R.string.ringtone;
            }

            text = category.getDownloadMusics().size() + " " + this.adapter.activity.getResources().getString(resId);
            this.numberText.setText(text);
            this.updateState(this.adapter.list);
        }
    }

    public final void updateState(List list) {
        View content = this.contentView;
        boolean downloading;
        // A null list, or any lookup result other than 2, counts as not downloading and leaves the
        // card clickable.
        if (list != null && AppUtils.indexOfEntry(this.adapter.category.getCategoryName(), list) == 2) {
            downloading = true;
        } else {
            downloading = false;
        }

        if (downloading) {
            content.setOnClickListener(null);
            ImageView downloadIcon = this.downloadIcon;
            downloadIcon.setVisibility(View.GONE);
            ProgressBar progressBar = this.progressBar;
            progressBar.setVisibility(View.VISIBLE);
        } else {
            content.setOnClickListener(this);
            ImageView downloadIcon = this.downloadIcon;
            downloadIcon.setVisibility(View.VISIBLE);
            ProgressBar progressBar = this.progressBar;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any tap only opens the dialog; the download starts when the dialog calls startDownload on
     * this holder.
     */
    public final void onClick(View view) {
        RewardDownloadDialog dialog = new RewardDownloadDialog();
        dialog.setCallback(this);
        dialog.show(this.adapter.activity.getSupportFragmentManager(), (String) null);
    }

}
