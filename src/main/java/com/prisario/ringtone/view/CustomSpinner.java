/*
 * Text view acting as a drop-down: it shows items[selectedIndex] with an arrow drawable on its
 * right. A click opens a SpinnerMenuPopup built with this view and dims the host window to alpha
 * 0.5. setItems and setSelectedIndex both refresh the text through updateText. items,
 * selectedIndex and itemClickListener are package-private fields. Any open popup is dismissed when
 * the view is detached from the window.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;

import androidx.appcompat.content.res.AppCompatResources;

public class CustomSpinner extends AppCompatTextView implements View.OnClickListener {

    AdapterView.OnItemClickListener itemClickListener;
    String[] items;
    int selectedIndex;
    private SpinnerMenuPopup popupWindow;
    private Drawable arrowDrawable;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Wrapping lets DrawableCompat tint the arrow; setTextColor applies that tint.
        Drawable arrowDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.vector_drop_down);
        if (arrowDrawable != null) {
            this.arrowDrawable = DrawableCompat.wrap(arrowDrawable);
            setCompoundDrawablesWithIntrinsicBounds(null, null, this.arrowDrawable, null);
        }
    }

    /**
     * Null items or an out-of-range index shows empty text, e.g. index 3 with 3 items.
     */
    final void updateText() {
        String str = "";
        if (items != null && selectedIndex >= 0 && selectedIndex < items.length) {
            str = items[selectedIndex];
        }
        setText(str);
    }

    /**
     * Acts only when the context is a BaseActivity; it sets alpha on the whole activity window and
     * adds FLAG_DIM_BEHIND each call.
     */
    final void setWindowAlpha(float alpha) {
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            WindowManager.LayoutParams layoutParams = baseActivity.getWindow().getAttributes();
            layoutParams.alpha = alpha;
            baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            baseActivity.getWindow().setAttributes(layoutParams);
        }
    }

    public final void setItems(String[] items) {
        this.items = items;
        updateText();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateText();
    }

    @Override
    public final void onClick(View view) {
        // Nothing opens without items. The context is cast to BaseActivity, which throws
        // ClassCastException for any other context.
        if (items != null) {
            popupWindow = new SpinnerMenuPopup(this, (BaseActivity) getContext());
            popupWindow.showFrom(view);
            setWindowAlpha(0.5f);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a popup opened from this view so it does not stay on screen after the view
        // leaves the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void setTextColor(int color) {
        super.setTextColor(color);
        // Null while the super constructor runs, since this field is assigned afterwards, so text
        // colors set during construction skip the tint. Once the arrow exists, it takes the text
        // color and is set again so the tinted drawable shows.
        if (arrowDrawable != null) {
            DrawableCompat.setTint(this.arrowDrawable, color);
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }
    }
}
