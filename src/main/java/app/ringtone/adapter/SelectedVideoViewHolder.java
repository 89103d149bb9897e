/*
 * Shows one selected media item: an 80x80 thumbnail loaded with Glide, a duration label, and a
 * delete icon. Only the delete icon gets a click listener, and a click on it is forwarded to
 * OnItemClickListener with the row's adapter position. bind picks the trimmed or full duration and
 * formats it as mm:ss, or hh:mm:ss when over one hour.
 */
package app.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ringtone.util.DateFormatUtil;
import app.ringtone.util.RingtoneUtils;
import app.model.MediaEntity;

import java.util.Formatter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class SelectedVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final OnItemClickListener listener;
    private final ImageView selectImage;
    private final ImageView deleteImage;
    private final TextView durationText;
    private final View rootView;

    public SelectedVideoViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        rootView = itemView;
        selectImage = (ImageView) itemView.findViewById(R.id.image_select);
        deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);
        // Only the delete icon is registered as a click target; no view here is registered for
        // long clicks.
        deleteImage.setOnClickListener(this);
        durationText=itemView.findViewById(R.id.bottom_duration);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the holder has no adapter position, e.g. just after its row was
        // removed.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            getAdapterPosition();
        }
        return true;
    }

    public void bind(MediaEntity mediaEntity) {
        // The thumbnail is loaded only when an activity context can be found for the row; Glide
        // caches it on disk at 80x80.
        if (RingtoneUtils.getActivityContext(rootView) != null) {
            Context context=rootView.getContext();
            com.bumptech.glide.Glide.with(context).asBitmap().load(mediaEntity.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).override(80, 80).into(selectImage);
        }
        // In trim mode the label shows the trimmed length instead of the full length.
        long duration=mediaEntity.isTrimMode() ? mediaEntity.getTrimDuration() : mediaEntity.getDuration();
        String stringDuration;
        // This check uses the full duration, not the trimmed one; any item shorter than 1000 ms is
        // labelled as if it were 1000 ms long.
        if(mediaEntity.getDuration()<1000){
            stringDuration=DateFormatUtil.formatDate(1000, "mm:ss");
        } else if(duration>3600000L){
            // hh:mm:ss for durations longer than one hour
            int hours = (int) (duration / 3600000L);
            // Worked example: 3,725,000 ms gives 1 hour, a remainder of 125,000 ms, 2 minutes and
            // 5 seconds, so "01:02:05". Exactly 3,600,000 ms takes the mm:ss branch, because the
            // test is strictly greater.
            long rest = duration % 3600000L;
            int minutes = (int) (rest / 60000L);
            int seconds = (int) (rest % 60000L / 1000L);
            stringDuration = new Formatter().format("%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds))
                    .toString();
        } else {
            stringDuration=DateFormatUtil.formatDate(duration, "mm:ss");
        }
        durationText.setText(stringDuration);
        // The delete icon is set again on every bind, so a recycled row always shows it.
        deleteImage.setImageResource(R.drawable.vector_delete_2);

    }
}
