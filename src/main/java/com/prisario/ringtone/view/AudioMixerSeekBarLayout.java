/*
 * Wraps an inflated seek bar layout that holds a 0–100 percentage, starting at 100, with a text
 * label that mirrors the current value as "N%". On every measure the inner content's layout params
 * are reset so it is 20dp narrower than this view on each side.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.WindowUtils;

public class AudioMixerSeekBarLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private SeekBar seekBar;
    private TextView progressText;
    private LinearLayout contentLayout;

    public AudioMixerSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are not applied and addView
        // gives it default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_merger_seekbar, null);
        seekBar = view.findViewById(R.id.audioProgress);
        // The listener is attached before setProgress(100), so the label already reads 100% after
        // inflation.
        seekBar.setOnSeekBarChangeListener(this);
        progressText = view.findViewById(R.id.tv_audioProgress);
        contentLayout = view.findViewById(R.id.layout);
        seekBar.setMax(100);
        seekBar.setProgress(100);
        addView(view);
    }

    public AudioMixerSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured width minus twice 20dp in pixels, e.g. 1080 px minus 2 × 60 px leaves 960 px
        // when 20dp is 60 px.
        params.width = getMeasuredWidth() - WindowUtils.dpToPx(context, 20f) * 2;
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressText.setText(seekBar.getProgress() + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
