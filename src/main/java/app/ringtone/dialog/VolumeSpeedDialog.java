/*
 * Lets the user set a volume percentage and a playback speed on two SignSeekBars. Starting values
 * come from the "volume" and "speed" arguments. The volume bar is a plain percent scale, while the
 * speed bar uses the piecewise mapping in speedToProgress and progressToSpeed. onProgressChanged,
 * the seek listener for both bars, rewrites the matching label and enables or disables its plus
 * and minus buttons. Confirm converts both bars back to values and passes them to
 * AudioTrimActivity.applyVolumeAndSpeed.
 */
package app.ringtone.dialog;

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

import app.drawable.DrawableUtil;
import app.log.StateColors;
import app.seekbar.SeekBarListener;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.view.seekbar.SignSeekBar;

public class VolumeSpeedDialog extends ThemedFragment implements View.OnClickListener, SeekBarListener {

    private TextView speedValueText;
    private TextView volumeValueText;
    private SignSeekBar volumeSeekBar;
    private SignSeekBar speedSeekBar;
    private ImageView speedAddButton;
    private ImageView speedSubButton;
    private ImageView volumeAddButton;
    private ImageView volumeSubButton;
    private float volume;
    private float speed;
    /**
     * These speed limits decide when the plus and minus buttons are enabled and clamp the 0.1
     * steps.
     */
    private float maxSpeed = 2.0f;
    private float minSpeed = 0.5f;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            volume = arguments.getFloat("volume");
            speed = arguments.getFloat("speed");
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_trim_set_volume, viewGroup, false);
        volumeValueText = (TextView) inflate.findViewById(R.id.volume_value_tv);
        speedValueText = (TextView) inflate.findViewById(R.id.speed_value_tv);
        volumeSeekBar = (SignSeekBar) inflate.findViewById(R.id.volume_seekBar);
        speedSeekBar = (SignSeekBar) inflate.findViewById(R.id.speed_seekBar);
        volumeSubButton = (ImageView) inflate.findViewById(R.id.volume_sub_iv);
        volumeSubButton.setOnClickListener(this);
        volumeAddButton = (ImageView) inflate.findViewById(R.id.volume_add_iv);
        volumeAddButton.setOnClickListener(this);
        speedSubButton = (ImageView) inflate.findViewById(R.id.speed_sub_iv);
        speedSubButton.setOnClickListener(this);
        speedAddButton = (ImageView) inflate.findViewById(R.id.speed_add_iv);
        speedAddButton.setOnClickListener(this);
        inflate.findViewById(R.id.cancel_tv).setOnClickListener(this);
        inflate.findViewById(R.id.enter_tv).setOnClickListener(this);
        volumeSeekBar.setSeekListener(this);
        speedSeekBar.setSeekListener(this);
        // When a starting value sits at bar position 0, the label and button states are filled in
        // here by calling the listener method directly.
        if (volume == 0.0f) {
            onProgressChanged(volumeSeekBar, 0);
        }
        if (speed == 0.5f) {
            onProgressChanged(speedSeekBar, 0);
        }
        // Volume 0..1 becomes a rounded percent; for example, 0.756 gives (int)(0.5 + 75.6) = 76.
        // Speed becomes its fraction of the bar times the bar's maximum.
        volumeSeekBar.setProgress((int) (0.5d + ((double) (volume * 100.0f))));
        speedSeekBar.setProgress(((float) speedSeekBar.getMax()) * speedToProgress(speed));
        return inflate;
    }

    // Speeds 0.5..1.0 take the first fifth of the bar, 1.0..2.0 the rest.
    private static float speedToProgress(float targetSpeed) {
        // Examples: 0.5 gives 0, 0.75 gives 0.1, 1.0 gives 0.2, 1.5 gives (0.5 / 1.25) + 0.2 =
        // 0.6, and 2.0 gives 1.0.
        return targetSpeed > 1.0f ? ((((targetSpeed - 1.0f) / 1.0f) / 1.25f) + 0.2f) : (((targetSpeed - 0.5f) / 0.5f) / 5.0f);
    }

    // Inverse of speedToProgress, truncated to one decimal place.
    private static float progressToSpeed(float progressRatio) {
        int scale;
        // Example: ratio 0.6 gives relative 0.5 and (int)(0.5·10 + 10) / 10 = 1.5. Ratio 0.1 gives
        // (int)(0.5·5 + 5) / 10 = 0.7, not 0.75, because the cast drops the fraction.
        float relative = progressRatio < 0.2f ? progressRatio * 5.0f : (progressRatio - 0.2f) * 1.25f;
        if (progressRatio < 0.2f) {
            scale = 5;
        } else {
            scale = 10;
        }
        return ((float) ((int) (relative * ((float) scale) + ((float) scale)))) / 10.0f;
    }

    @Override
    public final boolean handleTag(View view, app.theme.ThemeOrCallback theme, Object tag) {
        // Icons tagged "volumeDialogIcon" get a tint list. Bars tagged "seekbar" get a progress
        // drawable whose track colour depends on whether the theme is light, with the theme's
        // accent colour as the progress colour. All other tags go to the base class.
        if ("volumeDialogIcon".equals(tag)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, StateColors.createColorStateList(-1, -2130706433));
            }
            return true;
        } else if (tag.equals("seekbar")) {
            ((SeekBar) view).setProgressDrawable(DrawableUtil.createProgressDrawable(theme.isLight() ? 788529152 : -2130706433, theme.getAccentColor(), 5));
            return true;
        } else {
            return super.handleTag(view, theme, tag);
        }
    }

    @Override
    public final void onSeekStart() {
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final void onProgressChanged(SignSeekBar seekBar, int progress) {
        if (seekBar == volumeSeekBar) {
            // The volume label shows the raw bar progress as a percentage. Plus is disabled at the
            // bar maximum and minus at 0.
            volumeValueText.setText(((BaseActivity) activity).getString(R.string.current_volume) + " " + progress + "%");
            boolean value = false;
            volumeAddButton.setEnabled(progress != seekBar.getMax());
            ImageView imageView = volumeSubButton;
            if (progress != 0) {
                value = true;
            }
            imageView.setEnabled(value);
        } else if (seekBar == speedSeekBar) {
            // The speed label shows the mapped value; for example, a bar at 60% of its maximum
            // reads "1.5 x". The float comparisons match at the ends because progressToSpeed
            // returns exactly 0.5 and 2.0 there.
            float speed = progressToSpeed(((float) progress) / ((float) seekBar.getMax()));
            speedValueText.setText(((BaseActivity) activity).getString(R.string.audio_speed) + ": " + speed + " x");
            speedAddButton.setEnabled(speed != maxSpeed);
            speedSubButton.setEnabled(speed != minSpeed);
        }
    }

    @Override
    public final void onClick(View view) {
        float speedProgress;
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                return;
            case R.id.enter_tv:
                // The sheet is dismissed before the bars are read. The values are delivered only
                // when the host is an AudioTrimActivity; for example, volume progress 75 becomes
                // 0.75.
                dismiss();
                volume = ((float) volumeSeekBar.getProgress()) / 100.0f;
                speed = progressToSpeed(((float) speedSeekBar.getProgress()) / ((float) speedSeekBar.getMax()));
                if (activity instanceof AudioTrimActivity) {
                    ((AudioTrimActivity) activity).applyVolumeAndSpeed(volume, speed);
                    return;
                }
                return;
            case R.id.speed_add_iv:
                // Plus reads the current speed back from the bar, adds 0.1, clamps the result to
                // maxSpeed and maps it back to a bar position. For example, 1.5 becomes 1.6, which
                // is a progress ratio of 0.68.
                speedProgress = progressToSpeed(((float) speedSeekBar.getProgress()) / ((float) speedSeekBar.getMax()));
                if (speedProgress < maxSpeed) {
                    speedProgress += 0.1f;
                    if (speedProgress > maxSpeed) {
                        speedProgress = maxSpeed;
                    }
                    speedSeekBar.setProgress(((float) speedSeekBar.getMax()) * speedToProgress(speedProgress));
                    return;
                }
                return;
            case R.id.speed_sub_iv:
                speedProgress = progressToSpeed(((float) speedSeekBar.getProgress()) / ((float) speedSeekBar.getMax()));
                // Minus mirrors plus: nothing happens at or below minSpeed; otherwise the speed
                // drops by 0.1 and is clamped at 0.5.
                if (speedProgress <= minSpeed) {
                    return;
                }
                speedProgress -= 0.1f;
                if (speedProgress < minSpeed) {
                    speedProgress = minSpeed;
                }
                speedSeekBar.setProgress(((float) speedSeekBar.getMax()) * speedToProgress(speedProgress));
                return;
            case R.id.volume_add_iv:
                // The volume buttons step the bar by one percent and stop at 0 and at the bar
                // maximum.
                if (volumeSeekBar.getProgress() < volumeSeekBar.getMax()) {
                    volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 1);
                    return;
                }
                return;
            case R.id.volume_sub_iv:
                if (volumeSeekBar.getProgress() > 0) {
                    volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSeekStop() {
    }

    /**
     * These three overrides configure the base ThemedFragment: a bottom sheet, no closing on
     * outside touch, and a fully transparent ColorDrawable background.
     */
    @Override
    protected final boolean isBottomSheet() {
        return true;
    }

    @Override
    protected final boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected final Drawable createBackground() {
        return new ColorDrawable(0);
    }
}
