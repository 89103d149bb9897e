/*
 * Three-button selector for an edit mode, where trim, middle and paste map to modes 1, 2 and 3.
 * Clicks go through setMode, which updates which button is shown selected and tells the
 * AudioModeListener, but only when the mode actually changes. The view inflates its own layout and
 * starts in mode 1, with trim highlighted and no listener call.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.WindowUtils;
import editor.AudioModeListener;

public class AudioEditModeView extends LinearLayout implements View.OnClickListener {
    private int mode = 1;
    private AudioModeListener listener;

    private LinearLayout trimButton;
    private LinearLayout middleButton;
    private LinearLayout pasteButton;

    public AudioEditModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioEditModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audio_edit_mode, this);

        trimButton = (LinearLayout) findViewById(R.id.audio_editor_mode_trim);
        middleButton = (LinearLayout) findViewById(R.id.audio_editor_mode_middle);
        pasteButton = (LinearLayout) findViewById(R.id.audio_editor_mode_paste);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screens at 240 dpi or below get 10 dp horizontal padding instead of 20 dp, and only the
        // trim button gets this padding.
        boolean flag = dm.densityDpi <= 240;
        int padding = WindowUtils.dpToPx(context, 4);
        int padding_horiaontal = WindowUtils.dpToPx(context, flag ? 10 : 20);

        trimButton.setPadding(padding_horiaontal, padding, padding_horiaontal, padding);

        trimButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        updateSelection();
    }

    /**
     * Exactly one button is selected for modes 1 to 3; any other value leaves none selected.
     */
    private void updateSelection() {
        trimButton.setSelected(mode == 1);
        middleButton.setSelected(mode == 2);
        pasteButton.setSelected(mode == 3);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Setting the current mode again, for example with a second tap on the selected button,
        // changes nothing and skips the listener; a call from code with a new mode does notify it.
        if (mode != this.mode) {
            this.mode = mode;
            updateSelection();
            if (listener != null) {
                listener.applyEditMode(this.mode);
            }
        }
    }

    public void setListener(AudioModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int mode;
        switch (view.getId()) {
            case R.id.audio_editor_mode_middle:
                mode = 2;
                break;
            case R.id.audio_editor_mode_paste:
                mode = 3;
                break;
            case R.id.audio_editor_mode_trim:
                mode = 1;
                break;
            // Clicks from views other than the three buttons are ignored.
            default:
                return;
        }
        setMode(mode);
    }
}
