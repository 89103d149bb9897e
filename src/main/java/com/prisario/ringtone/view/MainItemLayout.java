/*
 * Centred vertical tile built from main_item_layout. Styled attributes give its image, text, text
 * color, fill color and corner radius. Its background is a round-rect selector from DrawableUtil
 * built from that color and radius. When attributes are present, LayoutHelper also supplies a
 * SizeMeasurer. In that case onMeasure passes the measurer's two results to LinearLayout as the
 * width and height specs.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.config.PermissionUtil;

import app.log.WindowUtils;

import app.drawable.DrawableUtil;

import view.measure.SizeMeasurer;

public class MainItemLayout extends LinearLayout {

    //默认背景色
    private int backgroundColor;
    //图片
    private int imageResId;
    //默认文本
    private CharSequence text;
    //默认文本的颜色
    private int textColor = 0xffffff;
    //圆角
    private float cornerRadius;
    private SizeMeasurer sizeAdjuster;

    public MainItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs every field keeps its default and sizeAdjuster stays null, so onMeasure
        // takes the plain path.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, PermissionUtil.MAIN_ITEM_LAYOUT_ATTRS);
            // The radius falls back to 6 dp and the image to vt_murge_e.
            cornerRadius = ta.getDimension(1, WindowUtils.dpToPx(context, 6));
            backgroundColor = ta.getColor(0, Color.TRANSPARENT);
            imageResId = ta.getResourceId(2, R.drawable.vt_murge_e);
            text = ta.getText(3);
            textColor = ta.getColor(4, 0xffffff);
            ta.recycle();
            sizeAdjuster = LayoutHelper.createSizeMeasurer(context, attrs);
        }

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        setBackground(DrawableUtil.createRoundRectSelector(backgroundColor, cornerRadius, 0x1fffffff));
        // attachToRoot true returns this layout, so the lookups below search the newly added
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_layout, this, true);
        ImageView itemImageView = (ImageView) view.findViewById(R.id.item_image);
        TextView itemTextView = (TextView) view.findViewById(R.id.item_text);


        itemImageView.setImageResource(imageResId);

        // Without a text attribute the layout's own text stays.
        if (text != null) {
            itemTextView.setText(text);
        }
        itemTextView.setTextColor(textColor);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeAdjuster != null) {
            // getDefaultSize with a minimum of 0 gives the spec size for EXACTLY or AT_MOST and 0
            // for UNSPECIFIED, e.g. EXACTLY 400 gives 400. The measurer starts from these sizes.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int[] measu = sizeAdjuster.measure(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(measu[0], measu[1]);//调用父类方法
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);//调用父类方法
        }
    }
}
