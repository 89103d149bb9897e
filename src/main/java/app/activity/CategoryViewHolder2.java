/*
 * Displays one media folder group in a grid cell: the first item's image loaded with Glide, the
 * group name and its item count. A click hands the group's index, children and name to the owning
 * VideoDirFragment's pickerCallback. On click, the group is looked up again by adapter position in
 * MediaScanManager's folder list, so that list must stay in the same order as the adapter's rows.
 */
package app.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;

import java.util.List;

import app.model.MediaEntity;
import app.model.MediaGroup;
import app.ringtone.util.RingtoneUtils;
import app.ui.DialogCallback;
import media.scan.MediaScanManager;

final class CategoryViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * onClick casts this to CategoryCallbackBridge, so setCallback must be given that type.
     */
    private RecorderListener callback;
    private final ImageView imageView;
    private DialogCallback listener;
    private final TextView countView;
    private final TextView nameView;

    public CategoryViewHolder2(View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.nameView = (TextView) view.findViewById(R.id.name_txt);
        this.countView = (TextView) view.findViewById(R.id.count_txt);
    }

    @Override
    public final void onClick(View view) {
        RecorderListener recorderListener = this.callback;
        if (recorderListener == null) {
            return;
        }
        // NO_POSITION occurs while a row is being removed or a layout is pending, and such a click
        // is ignored.
        int adapterPosition = getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        CategoryCallbackBridge bridge = (CategoryCallbackBridge) recorderListener;
        MediaGroup mediaGroup = (MediaGroup) MediaScanManager.getInstance().getFolderItems().get(adapterPosition);
        VideoDirFragment fragment = bridge.owner;
        // Nothing happens when the fragment has no pickerCallback.
        if (fragment.pickerCallback != null) {
            DialogCallback pickerCallback = fragment.pickerCallback;
            List list = mediaGroup.getChildren();
            // The count shown in bind comes from getItems, but the click passes getChildren.
            pickerCallback.populateValues(mediaGroup.getIndex(), list, mediaGroup.getName());
        }
    }

    public final void bind(MediaGroup mediaGroup) {
        List items = mediaGroup.getItems();
        // For an empty group the image is cleared, the name and a zero count are shown, and no
        // click listener is set.
        if (ObjectUtils.isEmpty(items)) {
            Context emptyContext = RingtoneUtils.getActivityContext(this.itemView);
            if (emptyContext != null) {
                Glide.with(emptyContext).clear(this.imageView);
            }
            this.imageView.setImageDrawable(null);
            this.nameView.setText(mediaGroup.getName());
            this.countView.setText(String.valueOf(0));
            this.itemView.setOnClickListener(null);
            return;
        }
        // The first item's path serves as the cover image.
        String path = ((MediaEntity) items.get(0)).getPath();
        Context activityContext = RingtoneUtils.getActivityContext(this.itemView);
        // The image load is skipped when the view has no activity context. Name and count are
        // still set.
        if (activityContext != null) {
            ((RequestBuilder) Glide.with(activityContext).load(path).centerCrop()).into(this.imageView);
        }
        this.nameView.setText(mediaGroup.getName());
        this.countView.setText(String.valueOf(mediaGroup.getItems().size()));
        // The click listener is set only for non-empty groups, because bind clears it for empty
        // ones.
        this.itemView.setOnClickListener(this);
    }

    public final void setListener(DialogCallback dialogCallback) {
        this.listener = dialogCallback;
    }

    public final void setCallback(RecorderListener recorderListener) {
        this.callback = recorderListener;
    }
}
