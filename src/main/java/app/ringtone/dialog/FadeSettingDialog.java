/*
 * Lets the user pick fade-in and fade-out lengths from 0 to 10 seconds in 0.1 s steps, each with a
 * seek bar and minus and plus buttons. Starting values come from the arguments built by
 * newInstance. Both seek bars report to onProgressChanged. That is where fadeIn and fadeOut are
 * updated, along with their labels and whether each step button is enabled. OK closes the dialog
 * and hands both values to whichever of three editor activities hosts it. With both cancel
 * overrides returning false, closing is left to the two buttons and to OutsideTouchListener.
 */
package app.ringtone.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.StateColors;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.AudioTrimActivity;

public class FadeSettingDialog extends ThemedFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar fadeInSeekBar;
    private SeekBar fadeOutSeekBar;
    /**
     * In seconds; once a seek bar has reported, the value is progress / 10, so it sits on tenths
     * between 0 and 10.
     */
    private float fadeIn;
    private float fadeOut;
    private TextView fadeInText;
    private TextView fadeOutText;
    private ImageView fadeInSubButton;
    private ImageView fadeInAddButton;
    private ImageView fadeOutSubButton;
    private ImageView fadeOutAddButton;

    /**
     * Packs the starting values into the arguments that onCreateView reads back.
     */
    public static FadeSettingDialog newInstance(float fadeIn, float fadeOut, float volume) {
        FadeSettingDialog fragment = new FadeSettingDialog();
        Bundle args = new Bundle();
        args.putFloat("fadeIn", fadeIn);
        args.putFloat("fadeOut", fadeOut);
        args.putFloat("volume", volume);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getFloat yields 0 for a missing key, so absent values start at no fade.
            this.fadeIn = bundle.getFloat("fadeIn");
            this.fadeOut = bundle.getFloat("fadeOut");
        }

        View view = inflater.inflate(R.layout.dialog_fade_setting, container, false);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        this.fadeInText = view.findViewById(R.id.fade_in);
        this.fadeOutText = view.findViewById(R.id.fade_out);

        fadeInText.setText(fadeIn + "s");
        fadeOutText.setText(fadeOut + "s");

        this.fadeInSeekBar = view.findViewById(R.id.fade_in_seekbar);
        this.fadeOutSeekBar = view.findViewById(R.id.fade_out_seekbar);
        // 100 steps of a tenth of a second give the 10 s ceiling.
        fadeInSeekBar.setMax(100);
        fadeOutSeekBar.setMax(100);
        // Listeners are attached before setProgress below, so nonzero starting values pass through
        // onProgressChanged and set the labels and buttons.
        fadeInSeekBar.setOnSeekBarChangeListener(this);
        fadeOutSeekBar.setOnSeekBarChangeListener(this);

        this.fadeInSubButton = view.findViewById(R.id.fade_in_sub_iv);
        this.fadeInAddButton = view.findViewById(R.id.fade_in_add_iv);
        this.fadeOutSubButton = view.findViewById(R.id.fade_out_sub_iv);
        this.fadeOutAddButton = view.findViewById(R.id.fade_out_add_iv);
        fadeInSubButton.setOnClickListener(this);
        fadeInAddButton.setOnClickListener(this);
        fadeOutSubButton.setOnClickListener(this);
        fadeOutAddButton.setOnClickListener(this);

        ImageViewCompat.setImageTintList(fadeInSubButton, StateColors.createColorStateList(Color.WHITE, 0x80ffffff));
        ImageViewCompat.setImageTintList(fadeInAddButton, StateColors.createColorStateList(Color.WHITE, 0x80ffffff));
        ImageViewCompat.setImageTintList(fadeOutSubButton, StateColors.createColorStateList(Color.WHITE, 0x80ffffff));
        ImageViewCompat.setImageTintList(fadeOutAddButton, StateColors.createColorStateList(Color.WHITE, 0x80ffffff));

        // Seconds become tenths with truncation: 2.57 s gives progress 25, and onProgressChanged
        // then resets fadeIn to 2.5.
        fadeInSeekBar.setProgress((int) (fadeIn * 10));
        fadeOutSeekBar.setProgress((int) (fadeOut * 10));

        // setProgress(0) on a bar already at 0 does not notify the listener, so the minus button
        // would stay enabled without this direct call.
        if (fadeIn == 0) {
            onProgressChanged(fadeInSeekBar, 0, false);
        }
        if (fadeOut == 0) {
            onProgressChanged(fadeOutSeekBar, 0, false);
        }

        return view;
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_ok:
                dismiss();
                // The dialog closes before the host is called; a host that is none of these three
                // activities receives nothing.
                if (activity instanceof AudioTrimActivity) {
                    ((AudioTrimActivity) activity).applyFade(fadeIn, fadeOut);
                } else if (activity instanceof AudioMergeActivity2) {
                    ((AudioMergeActivity2) activity).updateFade(fadeIn, fadeOut);
                } else if (activity instanceof AudioMixActivity) {
                    ((AudioMixActivity) activity).setFade(fadeIn, fadeOut);
                }
                return;
            // Each tap moves the bar by one step, 0.1 s, and the check keeps it within 0 to max;
            // the resulting callback updates the value and the buttons.
            case R.id.fade_in_sub_iv:
                if (fadeInSeekBar.getProgress() > 0) {
                    fadeInSeekBar.setProgress(fadeInSeekBar.getProgress() - 1);
                }
                return;
            case R.id.fade_in_add_iv:
                if (fadeInSeekBar.getProgress() < fadeInSeekBar.getMax()) {
                    fadeInSeekBar.setProgress(fadeInSeekBar.getProgress() + 1);
                }
                return;
            case R.id.fade_out_sub_iv:
                if (fadeOutSeekBar.getProgress() > 0) {
                    fadeOutSeekBar.setProgress(fadeOutSeekBar.getProgress() - 1);
                }
                return;
            case R.id.fade_out_add_iv:
                if (fadeOutSeekBar.getProgress() < fadeOutSeekBar.getMax()) {
                    fadeOutSeekBar.setProgress(fadeOutSeekBar.getProgress() + 1);
                }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Compared by identity to pick which value, label and button pair to update.
        if (seekBar == this.fadeInSeekBar) {
            this.fadeIn = progress / 10f;
            fadeInText.setText(fadeIn + "s");
            // At the ends a button is disabled: progress 100 disables plus, and progress 0
            // disables minus.
            fadeInAddButton.setEnabled(progress != seekBar.getMax());
            fadeInSubButton.setEnabled(progress != 0);
        } else if (seekBar == this.fadeOutSeekBar) {
            this.fadeOut = progress / 10f;
            fadeOutText.setText(fadeOut + "s");
            fadeOutAddButton.setEnabled(progress != seekBar.getMax());
            fadeOutSubButton.setEnabled(progress != 0);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected final Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected final boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view dismisses the dialog on touches outside the fade layout, the only way
        // besides the buttons.
        View touchView = view.findViewById(R.id.fade_layout);
        view.setOnTouchListener(new OutsideTouchListener(this, touchView));
    }
}
