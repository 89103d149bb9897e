/*
 * Builds the plain download dialog for a gift and handles its clicks. createView inflates
 * dialog_appwall_display and fills in the icon, the title and a description built from the second
 * rocket drawable and the gift's details. It gives the install button a background made by
 * DrawableUtil from the install-green color and 3 dp converted to pixels. Every click first
 * dismisses the current dialog through appwall.gift2.GiftDialog, and any view other than close
 * then opens this gift.
 */
package app.gallevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;

import app.drawable.DrawableUtil;

import app.config.PermissionUtil;


import app.log.WindowUtils;

import appwall.AppState;

import visibility.GiftVisibility;

public final class GiftDownloadDialog extends GiftDialog implements View.OnClickListener {
    @Override
    protected final View createView() {
        // Inflated with no parent, so the caller is responsible for attaching the returned view.
        // getView caches it after the first call.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_appwall_display, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.appwall_image);
        PermissionUtil.loadImage(imageView, this.gift.getIconPath());
        TextView textView = (TextView) inflate.findViewById(R.id.appwall_name);
        textView.setText(this.gift.getTitle());
        TextView textView2 = (TextView) inflate.findViewById(R.id.appwall_details);
        textView2.setText(GiftVisibility.buildDescription(this.context, R.drawable.gift_display_rocket_2, this.gift.getDetails()));
        TextView textView3 = (TextView) inflate.findViewById(R.id.appwall_dialog_install);
        textView3.setBackground(DrawableUtil.createBackground(this.context.getResources().getColor(R.color.appwall_color_install_green), WindowUtils.dpToPx(this.context, 3.0f), 872415231));
        textView3.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        inflate.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);
        return inflate;
    }

    public GiftDownloadDialog(Context context, GiftEntity giftEntity) {
        super(context, giftEntity);
    }

    @Override
    public final void onClick(View view) {
        // Runs for every click, including close, so the dialog always goes away before any gift is
        // opened.
        appwall.gift2.GiftDialog.dismissCurrent();
        if (view.getId() != R.id.appwall_dialog_close) {
            view.getContext();
            // Opens this dialog's own gift directly, without the data-source query that
            // GalleVio.onClick performs.
            AppState.getInstance().openGift(this.gift);
        }
    }
}
