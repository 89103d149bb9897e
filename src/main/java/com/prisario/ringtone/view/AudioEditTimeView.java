/*
 * Edits a start and an end time in milliseconds through minus and plus buttons, long presses and
 * two typed time fields, and shows the selection length. Every change goes through setStartTime or
 * setEndTime, which redraw the texts and report the new value to the AudioTimeListener. When
 * verify is set, these setters keep minStart <= start <= end <= totalDuration. setTotalDuration
 * resets both times to zero, so clamped edits hold the start at 0 until the end is moved up. Long
 * presses hand the pressed button to a RepeatClickRunnable on a new thread, and the main-looper
 * handler is cleared on detach.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.model.soundclip.TimeEditText;

import audio.probe.TimeCallback;

import app.ringtone.util.KeyboardVisibilityDetector;
import app.ringtone.util.RingtoneUtils;

import app.log.ToastUtils;
import app.log.ViewUtils;

import editor.AudioTimeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioEditTimeView extends LinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener, TimeCallback, View.OnLongClickListener {
    private int startTime;
    private int endTime;
    private int totalDuration;
    private int minStart;
    boolean startFocused;
    boolean endFocused;
    int stepSize = 50;
    private int mode = 1;
    private AudioTimeListener listener;

    View startMinusButton;
    View startPlusButton;
    View endMinusButton;
    View endPlusButton;
    TimeEditText startTimeEdit;
    TimeEditText endTimeEdit;
    private TextView lengthText;
    private View startTimeLayout;
    private View endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Bound to the main looper; every pending message and callback on it is dropped in
     * onDetachedFromWindow.
     */
    Handler handler = new ControlClickHandler(this, Looper.getMainLooper());

    public AudioEditTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioEditTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audio_edit_time, this);

        startMinusButton = findViewById(R.id.audio_editor_start_minus);
        startMinusButton.setOnClickListener(this);
        startMinusButton.setOnLongClickListener(this);

        startPlusButton = findViewById(R.id.audio_editor_start_plus);
        startPlusButton.setOnClickListener(this);
        startPlusButton.setOnLongClickListener(this);

        endMinusButton = findViewById(R.id.audio_editor_end_minus);
        endMinusButton.setOnClickListener(this);
        endMinusButton.setOnLongClickListener(this);

        endPlusButton = findViewById(R.id.audio_editor_end_plus);
        endPlusButton.setOnClickListener(this);
        endPlusButton.setOnLongClickListener(this);

        startTimeEdit = (TimeEditText) findViewById(R.id.audio_editor_start_time);
        endTimeEdit = (TimeEditText) findViewById(R.id.audio_editor_end_time);
        lengthText = (TextView) findViewById(R.id.audio_editor_length);

        startTimeEdit.setTimeCallback(this);
        endTimeEdit.setTimeCallback(this);

        startTimeEdit.setOnFocusChangeListener(this);
        endTimeEdit.setOnFocusChangeListener(this);

        startTimeLayout = findViewById(R.id.start_time_layout);
        endTimeLayout = findViewById(R.id.end_time_layout);

        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);

        refreshTimes();
    }

    private void setStartTime(int time, boolean verify) {
        // With verify the start is clamped to the range from minStart to endTime, so a minus tap
        // at 0 gives -100, which becomes 0. Without verify, any value, even one past endTime, is
        // stored as given.
        startTime = verify ? Math.max(minStart, Math.min(time, endTime)) : time;
        refreshTimes();
        if (listener != null) {
            listener.onStartTimeChanged(startTime, verify);
        }
    }

    private void setEndTime(int time, boolean verify) {
        // With verify the end is clamped to the range from startTime to totalDuration; the verify
        // flag is passed on to the listener unchanged.
        endTime = verify ? Math.max(startTime, Math.min(time, totalDuration)) : time;
        refreshTimes();
        if (listener != null) {
            listener.onEndTimeChanged(endTime, verify);
        }
    }

    private void refreshTimes() {
        startTimeEdit.setText(RingtoneUtils.formatShortTime(startTime));
        endTimeEdit.setText(RingtoneUtils.formatShortTime(endTime));
        // In mode 2 the length shown is what remains outside the selection; a total of 60000 with
        // start 15000 and end 35000 shows 40000 ms instead of 20000.
        lengthText.setText(RingtoneUtils
                .formatShortTime(mode == 2 ? totalDuration - (endTime - startTime)
                        : endTime - startTime));
    }

    public void setListener(AudioTimeListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshTimes();
    }

    public void setStartTimeUnclamped(int time) {
        setStartTime(time, false);
    }

    public void setEndTimeUnclamped(int time) {
        setEndTime(time, false);
    }

    public void selectStartTime() {
        startTimeText.setVisibility(VISIBLE);
        endTimeText.setVisibility(INVISIBLE);
        startTimeLayout.setSelected(true);
        endTimeLayout.setSelected(false);
    }

    public void selectEndTime() {
        startTimeText.setVisibility(INVISIBLE);
        endTimeText.setVisibility(VISIBLE);
        endTimeLayout.setSelected(true);
        startTimeLayout.setSelected(false);
    }

    public void clearSelection() {
        startTimeText.setVisibility(INVISIBLE);
        endTimeText.setVisibility(INVISIBLE);
        startTimeLayout.setSelected(false);
        endTimeLayout.setSelected(false);
    }

    /**
     * Each call creates a new detector on parentView and adds a new listener to it.
     */
    public void showHint(View parentView) {
        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(parentView);
        detector.addListener(new AudioEditTimeViewListener(this));
    }

    public void commitInput(TimeEditText editText) {
        // Focus is dropped first, so the field stops being edited before its text is replaced.
        editText.clearFocus();

        // Regex ^ running through the beginning of the string
        // [1-9][0-9]{2,} The first digit from 1 to 9
        // [0-9]{2} The first two 0 to 9
        // [0-5][0-9] followed by a 0 to 5, followed by a digit from 0 to 9
        // \\. followed by a dot
        // [0-9]{1} followed by a number from 0 to 9
        String arg = ViewUtils.getTrimmedText(editText, true);
        // Empty input is treated as zero time.
        if (TextUtils.isEmpty(arg))
            arg = "00:00.0";

        Pattern pattern = Pattern.compile(
                "((^[1-9][0-9]{2,})|^([0-9]{2}))\\:[0-5][0-9]\\.[0-9]{1}");

        // Call Pattern object's matcher() method to get a Matcher object
        Matcher matcher = pattern.matcher(arg);

        // For example, "01:23.4" splits at the colon and the dot and gives 1*60000 + 23*1000 +
        // 4*100 = 83400 ms.
        if (matcher.matches()) {
            // Input comply with the rules
            int m = 0;
            int s = 0;
            int l = 0;
            int time = 0;
            try {
                if (!TextUtils.isEmpty(arg)) {
                    int idx = arg.indexOf(":");
                    if (idx != -1) {
                        if (idx > 0) {
                            m = Integer.parseInt(arg.substring(0, idx));
                        }
                        String next = arg.substring(idx + 1);
                        idx = next.indexOf(".");
                        if (idx > 0) {
                            s = Integer.parseInt(next.substring(0, idx));
                            l = Integer.parseInt(next.substring(idx + 1));
                        }
                        time = m * 60 * 1000 + s * 1000 + l * 100;
                    }
                }
            } catch (Exception e) {
                // If parsing throws, the time falls back to 0, which the clamp then raises to at
                // least minStart.
                time = 0;
            }
            // The parsed time is still clamped, so a typed start later than the end is set to the
            // end time.
            if (startTimeEdit == editText) {
                setStartTime(time, true);
            } else if (endTimeEdit == editText) {
                setEndTime(time, true);
            }
        } else {
            // Invalid text shows an error toast, using the listener as the AudioTrimActivity
            // context. The current value is then applied again, so the field shows the last valid
            // time.
            ToastUtils.showShortToast((AudioTrimActivity) listener, R.string.input_error);
            if (startTimeEdit == editText) {
                setStartTime(startTime, true);
            } else if (endTimeEdit == editText) {
                setEndTime(endTime, true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_editor_start_minus:
                // Each tap moves by 100 ms, which matches the single tenths digit the typed format
                // allows.
                setStartTime(startTime - 100, true);
                break;
            case R.id.audio_editor_start_plus:
                setStartTime(startTime + 100, true);
                break;
            case R.id.audio_editor_end_minus:
                setEndTime(endTime - 100, true);
                break;
            case R.id.audio_editor_end_plus:
                setEndTime(endTime + 100, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Focusing one field clears the other field's flag, so at most one of startFocused and
        // endFocused is true after any callback.
        if (view == startTimeEdit) {
            startFocused = focused;
            endFocused = false;
        } else if (view == endTimeEdit) {
            startFocused = false;
            endFocused = focused;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no ordinary click fires on release; the
        // repeated steps are left to RepeatClickRunnable on its own thread.
        Thread t = new Thread(new RepeatClickRunnable(this, v));
        t.start();
        return true;
    }

    public void setTotalDuration(int duration) {
        this.totalDuration = duration;
        // minStart is reset together with both times, so clamped edits keep the start at 0 until
        // the end is moved up.
        startTime = minStart = 0;
        endTime = 0;
        refreshTimes();
    }
}
