/*
 * Holds a row view and its four children, looked up once by id when the row is inflated, so the
 * adapter can rebind a recycled row without searching again.
 */
package app.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

public final class PopupItemHolder {
    private ImageView arrow;
    private View itemView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView text;

    /**
     * Any child is null if the row layout lacks that id.
     */
    PopupItemHolder(View view) {
        this.itemView = view;
        this.leftIcon = (ImageView) view.findViewById(R.id.b_popup_left_icon);
        this.rightIcon = (ImageView) view.findViewById(R.id.b_popup_right_icon);
        this.text = (TextView) view.findViewById(R.id.b_popup_text);
        this.arrow = (ImageView) view.findViewById(R.id.b_popup_arrow);
    }

    public final ImageView getArrow() {
        return this.arrow;
    }

    public final View getItemView() {
        return this.itemView;
    }

    public final ImageView getLeftIcon() {
        return this.leftIcon;
    }

    public final ImageView getRightIcon() {
        return this.rightIcon;
    }

    public final TextView getText() {
        return this.text;
    }
}
