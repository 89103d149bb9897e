/*
 * Binds one video entry to a grid cell and turns taps on it into picks for a VideoFileFragment's
 * host. bind uses the picker callback's mode to decide whether the select toggle shows, checks
 * that the file still exists, and chooses which path, duration and trim label to display. Clicks
 * then reach the fragment through the ItemActionAdapter given to setListener. formatDuration
 * renders the duration text in every case.
 */
package app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.PermissionUtil;
import app.model.MediaEntity;
import app.ringtone.util.DateFormatUtil;
import app.ringtone.util.RingtoneUtils;
import app.ui.DialogCallback;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.ringtone.view.square.SquareAppCompatImageView;

import java.io.File;

public final class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
   private final Context context;
   private final SquareAppCompatImageView thumbnailView;
   private final TextView durationView;
   private final View toggleTouchArea;
   private final Button toggleButton;
   private DialogCallback pickerCallback;
   private MediaEntity mediaItem;
   private boolean selected;
   private final ImageView trimLabel;
   private ExitCallback listener;

   /**
    * Formats milliseconds as minutes and seconds. Values under one second are formatted as 1000
    * ms, and values from one hour up are built by hand; everything between goes through
    * DateFormatUtil with "mm:ss".
    */
   public static String formatDuration(long ms) {
      if (ms < 1000L) {
         return DateFormatUtil.formatDate(1000L, "mm:ss");
      } else if (ms >= 3600000L) {
         // past one hour, show total minutes instead of wrapping at 60
         int totalSeconds = (int)(ms / 1000L);
         // Example: 3,725,000 ms is 3725 s, giving 62 min 5 s, shown as "62:05". Exactly one hour
         // is shown as "60:00".
         int minutes = totalSeconds / 60;
         int seconds = totalSeconds % 60;
         StringBuilder minuteBuilder;
         if (minutes < 10) {
            minuteBuilder = new StringBuilder("0");
            minuteBuilder.append(minutes);
         } else {
            minuteBuilder = new StringBuilder();
            minuteBuilder.append(minutes);
            minuteBuilder.append("");
         }
         String minuteText = minuteBuilder.toString();

         StringBuilder secondBuilder;
         // Pads seconds to two digits, so 5 becomes "05".
         if (seconds < 10) {
            secondBuilder = new StringBuilder("0");
            secondBuilder.append(seconds);
         } else {
            secondBuilder = new StringBuilder();
            secondBuilder.append(seconds);
            secondBuilder.append("");
         }

         return minuteText + ":" + secondBuilder.toString();
      } else {
         return DateFormatUtil.formatDate(ms, "mm:ss");
      }
   }

   /**
    * Skips loading when no activity context can be found for the row view; otherwise Glide decodes
    * the path as a bitmap scaled to 200 by 200 into the thumbnail.
    */
   private void loadThumbnail(String path) {
      Context activityContext = RingtoneUtils.getActivityContext(this.itemView);
      if (activityContext != null) {
         RequestBuilder request = Glide.with(activityContext).asBitmap();
         request.load(path);
         ((RequestBuilder)request.override(200, 200)).into(this.thumbnailView);
      }
   }

   public final void bind(MediaEntity mediaItem) {
      this.mediaItem = mediaItem;
      DialogCallback callback = this.pickerCallback;
      String type;
      // Without a picker callback the row behaves as in multiple mode, and the selection lookup
      // below gives -1.
      if (callback == null) {
         type = "type_multiple";
      } else {
         type = callback.getName2();
      }

      // "selected" holds whether the entry's file exists on disk. A null entry or a missing file
      // leaves it false, which later also blocks long press and clicks.
      this.selected = this.mediaItem != null && new File(this.mediaItem.getPath()).exists();
      TextView durationView = this.durationView;
      SquareAppCompatImageView thumbnailView = this.thumbnailView;
      View toggleTouchArea = this.toggleTouchArea;
      // A missing file clears the thumbnail, tint and trim label and shows the duration of 0 ms,
      // then returns before any path is loaded. Visibility 8 is GONE and 0 is VISIBLE.
      if (!this.selected) {
         thumbnailView.setImageDrawable(null);
         thumbnailView.clearColorFilter();
         this.trimLabel.setImageDrawable(null);
         durationView.setText(formatDuration(0L));
         switch (type) {
         case "type_single":
            toggleTouchArea.setVisibility(8);
            break;
         case "type_multiple":
            toggleTouchArea.setVisibility(0);
            break;
         default:
            break;
         }
         return;
      }

      long duration;
      // Trimmed entries show the trimmed file, its duration and the cutout label; others show the
      // source file and clear any label left from a recycled row.
      if (this.mediaItem.isTrimMode()) {
         this.loadThumbnail(this.mediaItem.getTrimPath());
         this.trimLabel.setImageResource(R.drawable.vector_cutout);
         duration = this.mediaItem.getTrimDuration();
      } else {
         this.loadThumbnail(this.mediaItem.getPath());
         this.trimLabel.setImageDrawable(null);
         duration = this.mediaItem.getDuration();
      }

      durationView.setText(formatDuration(duration));
      switch (type) {
      case "type_single":
         toggleTouchArea.setVisibility(8);
         break;
      case "type_multiple": {
         DialogCallback currentCallback = this.pickerCallback;
         // getPosition gives -1 for an entry that has not been picked; any other value gets the
         // selected background and a tinted thumbnail.
         int position = currentCallback == null ? -1 : currentCallback.getPosition(this.mediaItem);
         toggleTouchArea.setVisibility(0);
         View toggleButton = this.toggleButton;
         if (position == -1) {
            toggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_select);
            thumbnailView.clearColorFilter();
         } else {
            toggleButton.setBackgroundResource(R.drawable.vector_drawable_item_fragment_media_selected);
            thumbnailView.setColorFilter(this.context.getResources().getColor(R.color.selected_media_item_activity_theme_alpha));
         }
         break;
      }
      // Modes other than single and multiple leave the toggle's visibility as it was.
      default:
         break;
      }
   }

   @Override
   public final boolean onLongClick(View view) {
      // Consumes the long press only on the thumbnail of an existing file.
      if (view.getId() == R.id.media_img) {
         return this.selected;
      } else {
         return false;
      }
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Action 1 is ACTION_UP, so lifting a finger on the thumbnail fires its click; returning
      // false lets normal touch handling continue.
      if (view.getId() == R.id.media_img && event.getAction() == 1) {
         view.performClick();
      }

      return false;
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      if (id == R.id.media_img) {
         // Nothing happens without the permission PermissionUtil checks, nor for a missing file or
         // one that RingtoneUtils finds has no video track.
         if (!PermissionUtil.hasPermission()) {
            return;
         }
         if (this.selected && RingtoneUtils.hasVideoTrack(this.mediaItem.getPath())) {
            ExitCallback callback = this.listener;
            if (callback != null) {
               MediaEntity item = this.mediaItem;
               // The listener is expected to be an ItemActionAdapter; the cast reaches its
               // fragment, whose host receives the item.
               VideoFileFragment fragment = ((ItemActionAdapter)callback).target;
               if (fragment.host != null) {
                  fragment.host.select(item);
               }
            }
         }
         return;
      }
      // The toggle needs the same existing-file and video-track checks, but not the permission
      // check.
      if (id == R.id.media_item_serial_number_toggle_touch_space && this.selected && RingtoneUtils.hasVideoTrack(this.mediaItem.getPath())) {
         ExitCallback callback = this.listener;
         if (callback != null) {
            MediaEntity item = this.mediaItem;
            Drawable drawable = this.thumbnailView.getDrawable();
            ItemActionAdapter actionAdapter = (ItemActionAdapter)callback;
            int[] location = new int[2];
            // The toggle's window coordinates and the current thumbnail go to the host's
            // applyIcon; the fragment refreshes afterwards even when it has no host.
            view.getLocationInWindow(location);
            VideoFileFragment fragment = actionAdapter.target;
            if (fragment.host != null) {
               fragment.host.applyIcon(item, location, drawable);
            }

            fragment.refresh();
         }
      }

   }

   public MediaViewHolder(View itemView) {
      super(itemView);
      this.context = itemView.getContext();
      this.thumbnailView = (SquareAppCompatImageView)itemView.findViewById(R.id.media_img);
      this.durationView = (TextView)itemView.findViewById(R.id.duration);
      this.toggleTouchArea = itemView.findViewById(R.id.media_item_serial_number_toggle_touch_space);
      this.toggleButton = (Button)itemView.findViewById(R.id.media_item_serial_number_toggle);
      this.trimLabel = (ImageView)itemView.findViewById(R.id.trim_label);
      // The thumbnail takes click, long-click and touch events; the toggle area takes clicks only.
      this.thumbnailView.setOnClickListener(this);
      this.thumbnailView.setOnLongClickListener(this);
      this.thumbnailView.setOnTouchListener(this);
      this.toggleTouchArea.setOnClickListener(this);
   }

   public final void setListener(ExitCallback listener) {
      this.listener = listener;
   }

   public final void setPickerCallback(DialogCallback pickerCallback) {
      this.pickerCallback = pickerCallback;
   }
}
