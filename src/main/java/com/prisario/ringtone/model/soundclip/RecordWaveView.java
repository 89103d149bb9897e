package com.prisario.ringtone.model.soundclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.LevelSample;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The live level wave of a recording: one bar per level sample, the newest at the right. */
public class RecordWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LevelSample> levels = new ArrayList<>();

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF5A5A);
        paint.setStrokeWidth(4);
    }

    public void updateWave(LinkedList queue, int count) {
        try {
            // The recorder keeps adding to the queue on its own thread.
            List<LevelSample> copy = new ArrayList<LevelSample>(queue);
            copy.removeAll(java.util.Collections.singleton(null));
            levels = copy;
            invalidate();
        } catch (java.util.ConcurrentModificationException | IndexOutOfBoundsException ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        float x = getWidth() - 4;
        for (int i = levels.size() - 1; i >= 0 && x >= 0; i--, x -= 8) {
            float h = Math.max(2, levels.get(i).level * mid);
            canvas.drawLine(x, mid - h, x, mid + h, paint);
        }
    }
}
