/*
 * Draws a small equalizer of vertical bars that bob up and down while playing. onSizeChanged lays
 * out up to four bars across the width. Each onDraw paints the bars and, while playing is set,
 * shifts every bar's top by moveStep and posts frameRunnable 30 ms later for the next frame.
 * startAnimation sets the flag and invalidates to start the cycle; stopAnimation only clears it,
 * so the next draw posts no further frame.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.ArrayList;
import java.util.Iterator;

import ui.PlayBar;

import app.log.WindowUtils;

public class SimplePlayImage extends View {
    private int color;
    /**
     * Gap between bars, in px.
     */
    private int barSpacing;
    private int barCount;
    private Paint paint;
    private ArrayList bars;
    /**
     * Delay between frames, in ms.
     */
    private int frameDelay;
    private float viewHeight;
    /**
     * Distance a bar top moves per frame, 2 dp.
     */
    private int moveStep;
    private boolean playing;
    private Handler handler;
    private Runnable frameRunnable;

    public SimplePlayImage(Context context, AttributeSet attr) {
        super(context, attr);
        color = -1;
        barSpacing = 2;
        barCount = 4;
        frameDelay = 30;
        bars = new ArrayList();
        handler = new Handler();
        frameRunnable = new PostInvalidateRunnable(this);
        color = getResources().getColor(R.color.theme_color);
        moveStep = WindowUtils.dpToPx(context, 2.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public final void startAnimation() {
        if (!playing) {
            playing = true;
            invalidate();
        }
    }

    public final void stopAnimation() {
        playing = false;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars != null && !bars.isEmpty()) {
            for (Iterator iterator = bars.iterator(); iterator.hasNext(); ) {
                PlayBar bar = (PlayBar) iterator.next();
                canvas.drawRect(bar.rect, paint);
            }
            if (playing) {
                // move each bar's top edge up and down between 0 and the view height
                Iterator iterator = bars.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    PlayBar bar = (PlayBar) iterator.next();
                    // Tops reverse at 0 or at viewHeight and can pass either by up to moveStep
                    // before turning.
                    if (bar.rising) {
                        bar.rect.top -= moveStep;
                        if (bar.rect.top <= 0.0F)
                            bar.rising = false;
                    } else {
                        bar.rect.top += moveStep;
                        if (bar.rect.top >= viewHeight)
                            bar.rising = true;
                    }
                } while (true);
                // Each frame drawn while playing schedules the next one.
                handler.postDelayed(frameRunnable, frameDelay);
            }
        }
    }

    @Override
    protected final void onMeasure(int i, int j) {
        // Both specs use the width, so the view is square.
        setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, j));
        i = getMeasuredWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY));
    }

    @Override
    protected final void onSizeChanged(int i, int j, int k, int l) {
        viewHeight = j;
        // use as many bars as fit with a width of at least 2 pixels each
        j = barCount;
        // Drops bars until each one is at least 2 px wide, using integer math. Width 8 fails with
        // 4 bars ((8 - 6)/4 = 0) and with 3 bars ((8 - 4)/3 = 1) but fits 2 bars ((8 - 2)/2 = 3).
        do {
            if (j <= 0)
                break;
            k = j - 1;
            if ((i - k * barSpacing) / j >= 2)
                break;
            j = k;
        } while (true);
        // If even one bar does not fit, the previous bars are kept.
        if (j > 0) {
            bars.clear();
            // Bar width and step height: width 48 and height 48 with 4 bars give width 10.5 and
            // step 12.
            float f = ((float) i - (float) (j - 1) * (float) barSpacing) * 1.0F / (float) j;
            float f2 = (viewHeight * 1.0F) / (float) j;
            for (int i1 = 0; i1 < j; i1++) {
                RectF rectf = new RectF();
                rectf.left = (f + (float) barSpacing) * (float) i1;
                // Tops start as a staircase rising to the right: with step 12 they are 36, 24, 12
                // and 0, and even-indexed bars start rising.
                rectf.top = (float) (j - i1 - 1) * f2;
                rectf.right = rectf.left + f;
                rectf.bottom = viewHeight;
                bars.add(new PlayBar(rectf, i1 % 2 == 0));
            }
        }
    }
}
