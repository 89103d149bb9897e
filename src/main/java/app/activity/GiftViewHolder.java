/*
 * Draws the gift row of the audio list from an Audio entry: an image loaded with Glide and the
 * entry's title and subtitle. A tap makes the owning AudioListFragment reload its list.
 */
package app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.ringtone.entity.Audio;

import appwall.AppState;

import app.util.ListUtil;

import com.bumptech.glide.load.resource.gif.GifOptions;

import visibility.GiftVisibility;

final class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final AudioListFragment fragment;
    private ImageView coverImage;
    private TextView titleView;
    private TextView subtitleView;

    public GiftViewHolder(AudioListFragment audioListFragment, View view) {
        super(view);
        this.fragment = audioListFragment;
        this.coverImage = (ImageView) view.findViewById(R.id.item_image);
        this.titleView = (TextView) view.findViewById(R.id.item_title);
        this.subtitleView = (TextView) view.findViewById(R.id.item_subtitle);
        view.setOnClickListener(this);
    }

    public final void bind(Audio audio) {
        ImageView imageView = this.coverImage;
        // Skips the image load when ListUtil.isDestroyed reports the view's context, since Glide
        // would be started on a finished context.
        if (!ListUtil.isDestroyed(imageView.getContext())) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(imageView.getContext()).load(GiftVisibility.toImageUri(audio.getData())).centerCrop()).dontAnimate()).set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE)).into(imageView);
        }
        this.titleView.setText(audio.getTitle());
        this.subtitleView.setText(audio.getSubtitle());
    }

    @Override
    public final void onClick(View view) {
        AudioListFragment audioListFragment = this.fragment;
        // no gift entity is held by the list, so only a reload happens
        if (null != null) {
            AppState.getInstance().openGift(null);
        }
        // Starts a fresh load, so onResult rebuilds the list and the gift row.
        audioListFragment.onRefresh();
    }
}
