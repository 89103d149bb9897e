/*
 * Horizontal row of equally weighted TextView tabs that act as a single-choice group. The first
 * tab starts selected, and clicking any tab clears the selection on all of them and then selects
 * the clicked one. The selected tab has black text and the others white, and every tab uses the
 * online_music_tab_bg drawable as its background. Tab count, margins and padding come from styled
 * attributes, with defaults converted from dp.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.config.PermissionUtil;
import app.log.StateColors;
import app.log.WindowUtils;

public class AudioConvertSelectLayout extends LinearLayout implements View.OnClickListener {

    private TextView[] tabViews;

    private int tabCount;
    private int tabPadding;
    private int cornerRadius;
    private int strokeWidth;
    private int marginLeft;
    private int marginRight;
    private int strokeColor;

    public AudioConvertSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioConvertSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultMargin = WindowUtils.dpToPx(context, 16);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PermissionUtil.CONVERT_SELECT_ATTRS, defStyleAttr, 0);
        // Attributes are read with getInt, so their values are taken as raw pixel counts, while
        // the fallbacks are converted from dp. The defaults are 4 tabs with 16 dp margins on each
        // side, which puts neighbouring tabs 32 dp apart.
        tabCount = typedArray.getInt(3, 4);
        marginLeft = typedArray.getInt(1, defaultMargin);
        marginRight = typedArray.getInt(2, defaultMargin);
        tabPadding = typedArray.getInt(4, WindowUtils.dpToPx(context, 8));
        cornerRadius = typedArray.getInt(0, WindowUtils.dpToPx(context, 4));
        strokeWidth = typedArray.getInt(7, WindowUtils.dpToPx(context, 1));
        strokeColor = typedArray.getInt(6, 0x80ffffff);
        typedArray.getInt(5, -1);
        typedArray.recycle();

        // tabCount must be at least 1, since the first tab is selected unconditionally after the
        // loop.
        tabViews = new TextView[tabCount];
        GradientDrawable normalBackground = new GradientDrawable();
        normalBackground.setStroke(strokeWidth, strokeColor);
        normalBackground.setCornerRadius(cornerRadius);

        StateListDrawable selectDrawable = new StateListDrawable();
        selectDrawable.addState(StateColors.SELECTED_STATE, new ColorDrawable(-1));
        selectDrawable.addState(StateColors.EMPTY_STATE, new ColorDrawable(android.graphics.Color.TRANSPARENT));
        selectDrawable.setState(StateColors.EMPTY_STATE);

        TextView textView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < tabCount; i++) {
            textView = new TextView(context);
            // Width 0 with weight 1 gives every tab an equal share of the width left after the
            // margins.
            layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginRight;

            textView.setLayoutParams(layoutParams);
            textView.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(getResources().getDrawable(R.drawable.online_music_tab_bg));
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(this);
            tabViews[i] = textView;
            addView(textView);
        }
        // The initial selection is set directly, matching what onClick would do for the first tab.
        tabViews[0].setSelected(true);
        tabViews[0].setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        // Only the tabs are registered with this listener, so v is always one of them and the cast
        // to TextView holds.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
            tabViews[i].setTextColor(Color.WHITE);
        }
        v.setSelected(true);
        ((TextView) v).setTextColor(Color.BLACK);
    }
}
