/*
 * A vertical index strip that draws one letter per row and turns touches into letter picks. The
 * list starts empty: resetLetters fills it with A to Z and "#", or setItems supplies any list, and
 * each change re-measures and redraws. onMeasure fits the rows into maxHeight by shrinking
 * itemHeight, and onDraw lays the letters out at that height. dispatchTouchEvent maps the touch y
 * to a row, clamps it to limitIndex and reports it to the LetterListener. limitIndex starts at -1,
 * so no pick reaches the listener until resetLimit is called.
 */
package com.prisario.ringtone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import res.Styleable;

import java.util.ArrayList;
import java.util.Arrays;

import ui.LetterListener;

public class MusicLetterSlideBar extends View {
    public static String[] indexLetters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#",
    };
    /**
     * Raw list of letters; onDraw and dispatchTouchEvent cast each element to String, so setItems
     * must be given strings.
     */
    private ArrayList items;
    private LetterListener listener;
    /**
     * Highest row a touch may select: -1 until resetLimit sets it to 26, the index of "#" in
     * indexLetters.
     */
    private int limitIndex;
    private int maxHeight;
    private Paint paint;
    /**
     * selectedIndex is -1 while no row is highlighted.
     */
    private int selectedIndex, selectedColor, normalColor,itemHeight,textSize;

    public MusicLetterSlideBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        items = new ArrayList();
        selectedIndex = -1;
        limitIndex = -1;
        paint = new Paint();
        itemHeight = 30;
        selectedColor = normalColor = -1;
        // Index 1 gives the selected color, 3 the normal color, 0 the row height and 2 the text
        // size (30 px if absent); both colors fall back to -1.
        TypedArray typedArray = context.obtainStyledAttributes(attr, Styleable.MUSIC_LETTER_SLIDE_BAR, defStyle, 0);
        if (typedArray != null) {
            selectedColor = typedArray.getColor(1, selectedColor);
            normalColor = typedArray.getColor(3, normalColor);
            itemHeight = (int) typedArray.getDimension(0, itemHeight);
            textSize = (int) typedArray.getDimension(2, 30.0F);
            typedArray.recycle();
        }
        setBackgroundColor(0);
    }

    public MusicLetterSlideBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }


    /**
     * Highlights a letter by value without notifying the listener; a letter not in the list, or
     * the one already selected, causes no redraw.
     */
    public final void selectLetter(String letter) {
        int index = items.indexOf(letter);
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (items.size() != 0)
            for (int i = 0; i < items.size(); i++) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize((float) textSize);
                if (i == selectedIndex)
                    paint.setColor(selectedColor);
                else
                    paint.setColor(normalColor);
                // The baseline of row i is itemHeight/2 + itemHeight*i, and x centers the measured
                // text; for example, itemHeight 30 puts row 2 at y 75.
                canvas.drawText((String) items.get(i), (float) (width / 2) - paint.measureText((String) items.get(i)) / 2.0F, itemHeight / 2 + itemHeight * i, paint);
                // reset clears the paint, which is why typeface, antialiasing and size are set
                // again at the top of each pass.
                paint.reset();
            }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int index = selectedIndex;
        LetterListener listener = this.listener;
        // Scales the touch y to a row: y 100 on a 780 px strip with 26 rows gives
        // (int)(100/780*26) = 3, which is "D". A touch far enough above the top to reach -1 is
        // skipped.
        int displacement = (int) (y / getHeight() * items.size());
        // Action 1 is ACTION_UP, which only reports the release; every other action picks a row.
        if (action != 1) {
            // Touches below the bottom land on the last row.
            if (displacement >= items.size() && items.size() > 0)
                displacement = items.size() - 1;
            // Moves within the same row are ignored, so the listener fires once per row change.
            if (index != displacement && displacement >= 0 && displacement < items.size()) {
                // letters past the limit index are clamped to it
                boolean flag;
                if (displacement > limitIndex)
                    flag = true;
                else
                    flag = false;
                if (flag)
                    displacement = limitIndex;

                // The flag tells the listener that the pick was clamped to limitIndex; while
                // limitIndex is still -1 this bound check skips the call and selectedIndex becomes
                // -1.
                if (listener != null && displacement >= 0 && displacement < items.size())
                    listener.onLetterSelected((String) items.get(displacement), flag);

                selectedIndex = displacement;
                invalidate();
            }
        } else if (listener != null) {
            listener.onTouchReleased();
        }
        return true;
    }

    /**
     * Returns the live list, so edits made through it are not re-measured until the next layout.
     */
    public final ArrayList getItems() {
        return items;
    }

    public final void resetLetters() {
        items.clear();
        items.addAll(Arrays.asList(indexLetters));
        requestLayout();
        invalidate();
    }

    public final void setItems(ArrayList arrayList) {
        items.clear();
        items.addAll(arrayList);
        requestLayout();
        invalidate();
    }

    @Override
    protected final void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, j));
        i = getMeasuredWidth();
        // Height is itemHeight per row, capped at maxHeight. For example, maxHeight 600 and 27
        // rows of 30 need 810, so the height becomes 600 and itemHeight becomes (600 - 0)/27 = 22
        // with no padding; the shrunk value is kept for later passes. With maxHeight left at 0 and
        // rows present, the height is 0.
        if (itemHeight * items.size() <= maxHeight)
            j = itemHeight * items.size();
        else
            j = maxHeight;
        // shrink the item height so that all letters fit into the maximum height
        if (items.size() > 0 && j == maxHeight)
            itemHeight = (maxHeight - getPaddingTop() * 2) / items.size();
        // Re-measures with the chosen width and height as exact specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(j, MeasureSpec.EXACTLY));
    }

    public final void setMaxHeight(int i) {
        maxHeight = i;
    }

    public final void resetLimit() {
        // 26 is the last index of indexLetters, the "#" entry.
        limitIndex = 26;
    }

    public final void setListener(LetterListener letterListener) {
        listener = letterListener;
    }
}
