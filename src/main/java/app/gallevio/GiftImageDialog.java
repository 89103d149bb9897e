/*
 * Gift dialog that shows a poster image and keeps a GiftDownloadDialog for the same gift as a
 * plain alternative. getView(true) returns the alternative's view. getView(false) builds and
 * caches this class's poster layout, where the SquareImageView's height-to-width ratio is taken
 * from the bitmap. Click handling matches GiftDownloadDialog: the current dialog is dismissed
 * first, and then the gift is opened unless the close view was tapped.
 */
package app.gallevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;

import app.drawable.DrawableUtil;

import app.config.PermissionUtil;


import app.log.WindowUtils;

import appwall.AppState;

public final class GiftImageDialog extends GiftDialog implements View.OnClickListener {
    /**
     * Created in the constructor with the same context and gift. It caches its own view separately
     * from this dialog's.
     */
    private GiftDownloadDialog defaultDialog;
    private Bitmap poster;

    @Override
    public final View getView(boolean z) {
        // Each branch has its own cached view. Switching the flag between calls returns two
        // different view objects, and neither is rebuilt.
        if (z) {
            return this.defaultDialog.getView(true);
        }
        return super.getView(false);
    }

    @Override
    protected final View createView() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_appwall_image_display, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.appwall_image);
        PermissionUtil.loadImage(imageView, this.gift.getIconPath());
        TextView textView = (TextView) inflate.findViewById(R.id.appwall_name);
        textView.setText(this.gift.getTitle());
        TextView textView2 = (TextView) inflate.findViewById(R.id.appwall_dialog_install);
        textView2.setBackground(DrawableUtil.createBackground(this.context.getResources().getColor(R.color.appwall_color_install_green), WindowUtils.dpToPx(this.context, 3.0f), 872415231));
        SquareImageView squareImageView = (SquareImageView) inflate.findViewById(R.id.appwall_poster);
        // The bitmap is set even when it is null. Only the ratio step below is guarded.
        squareImageView.setImageBitmap(this.poster);
        // The ratio is set only for a non-null poster with positive width, which avoids dividing
        // by zero. For example, a 600-wide, 300-high poster gives a ratio of 300/600 = 0.5, and
        // the view otherwise keeps its default ratio.
        if (!(this.poster == null || this.poster.getWidth() <= 0)) {
            squareImageView.setRatio(((float) this.poster.getHeight()) / ((float) this.poster.getWidth()));
        }
        textView2.setOnClickListener(this);
        squareImageView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        inflate.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);
        // Unlike the download dialog, the poster and the details group are clickable here as well.
        inflate.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        return inflate;
    }

    public GiftImageDialog(Context context, GiftEntity giftEntity, Bitmap bitmap) {
        super(context, giftEntity);
        this.poster = bitmap;
        this.defaultDialog = new GiftDownloadDialog(context, giftEntity);
    }

    @Override
    public final void onClick(View view) {
        appwall.gift2.GiftDialog.dismissCurrent();
        if (view.getId() != R.id.appwall_dialog_close) {
            view.getContext();
            AppState.getInstance().openGift(this.gift);
        }
    }
}
