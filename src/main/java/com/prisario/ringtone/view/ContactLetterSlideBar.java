/*
 * Vertical letter index bar: each entry of letters is drawn as a bold, horizontally centred string
 * over a small rounded background, one row of itemHeight per entry, starting below the top
 * padding. Colors, row height, bubble radius and text size come from styled attributes read once
 * in the constructor. dispatchTouchEvent maps the touch y to a row, stores it in selectedIndex and
 * redraws, so that row switches to the selected colors. onMeasure sets the height to itemHeight
 * times the letter count, and onDraw draws nothing while letters is empty.
 */
package com.prisario.ringtone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.config.PermissionUtil;

import java.util.ArrayList;

import app.log.WindowUtils;

/**
 * 联系人右侧字母索引条
 */
public class ContactLetterSlideBar extends View {

    /**
     * Raw list; onDraw casts every entry to String.
     */
    private ArrayList letters = new ArrayList();
    /**
     * -1 until the first touch selects a row; lifting the finger leaves the selection as it is.
     */
    private int selectedIndex = -1;
    private Paint textPaint = new Paint();
    private Paint bgPaint = new Paint();

    //每个提示字母的高度
    private int itemHeight = 70;

    //字母颜色
    private int textColor = Color.WHITE;
    private int selectedTextColor = Color.WHITE;

    //提示框背景色
    private int normalBgColor = Color.TRANSPARENT;
    private int selectedBgColor = Color.RED;

    private float bubbleRadius;
    private int textSize;

    public ContactLetterSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactLetterSlideBar(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray ta = context.obtainStyledAttributes(attrs, PermissionUtil.CONTACT_LETTER_SLIDE_BAR_ATTRS, defStyle, 0);
        if (ta != null) {
            selectedBgColor = ta.getColor(3, Color.GRAY);
            selectedTextColor = ta.getColor(4, Color.WHITE);
            textColor = ta.getColor(6, Color.WHITE);
            normalBgColor = ta.getColor(5, Color.TRANSPARENT);
            // Dimensions come back in pixels and are truncated to int; the fallbacks are raw pixel
            // values.
            itemHeight = (int) ta.getDimension(2, 70);
            bubbleRadius = (int) ta.getDimension(1, 8);
            textSize = (int) ta.getDimension(0, 30);
            ta.recycle();
        }

        // A radius that resolved to 0 falls back to 8 dp.
        if (bubbleRadius == 0) {
            bubbleRadius = WindowUtils.dpToPx(getContext(), 8);
        }

        bgPaint.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // 判断数据集合大小
        if (letters.size() == 0) {
            return;
        }
        for (int i = 0; i < letters.size(); i++) {
            // 加粗效果
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setAntiAlias(true);
            // textPaint.reset() at the end of each pass clears typeface, size and color, so they
            // are set again for every letter. A textSize of 0 means 30 px.
            textPaint.setTextSize(textSize == 0 ? 30 : textSize);
            if (i == selectedIndex) {
                textPaint.setColor(selectedTextColor);
                bgPaint.setColor(selectedBgColor);
            } else {
                textPaint.setColor(textColor);
                bgPaint.setColor(normalBgColor);
            }

            //文字x坐标
            float x = width / 2 - (textPaint.measureText((String) letters.get(i)) / 2);

            //文字y坐标
            float y = (float) (itemHeight * i + itemHeight / 2 + getPaddingTop());

            String text = (String) letters.get(i);
            Rect bounsRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounsRect);

            RectF r = new RectF();
            // The bubble is a square of side 2 × bubbleRadius, centred on the text's horizontal
            // middle and on the baseline raised by half the glyph height, so it sits roughly
            // behind the glyph.
            r.left = x - bubbleRadius + (textPaint.measureText((String) letters.get(i)) / 2);
            r.top = y - bounsRect.height() / 2 - bubbleRadius;
            r.right = x + bubbleRadius + (textPaint.measureText((String) letters.get(i)) / 2);
            r.bottom = y - bounsRect.height() / 2 + bubbleRadius;

            canvas.drawRoundRect(r, 5, 5, bgPaint);

            canvas.drawText((String) letters.get(i), x, y, textPaint);

            textPaint.reset();
        }
    }

    /**
     * 触摸事件处理
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 获取y坐标
        float y = event.getY();
        int oldIndex = selectedIndex;

        // 算出点击的字母的索引值
        int index = (int) (y / getHeight() * letters.size());

        // Only a move to a different valid row redraws, so dragging along the bar updates the
        // highlight once per row; ACTION_UP changes nothing.
        if (action != MotionEvent.ACTION_UP && oldIndex != index && index >= 0 && index < letters.size()) {
            if (index > 0) {
                selectedIndex = index;
            } else {
                selectedIndex = index;
            }
            invalidate();
        }
        // Consumes every event without calling super, so this view's own onTouchEvent and touch
        // listeners never see them.
        return true;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 调用父类方法
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));// 设置量取后的宽高

        // Holds a pixel width, not a spec; it is wrapped as an EXACTLY spec below.
        int newWidthMeasureSpec = getMeasuredWidth();

        int height = 0;
        // The height is itemHeight × count, e.g. 26 letters × 70 = 1820 px; padding is not added.
        if (itemHeight * letters.size() > 0) {
            height = itemHeight * letters.size();
        } else {
            height = 0;
        }

        if (letters.size() > 0) {
            if (height == 0) {
                this.itemHeight = (0 - getPaddingTop() * 2) / letters.size();
            }
        }

        // The second measure pass forces exactly the parent-given width and the computed letter
        // height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidthMeasureSpec,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));// 调用父类方法

    }

}
