/*
 * Bottom-sheet dialog for picking a volume, shown as a percentage and started from the float
 * "volume" argument. The plus and minus buttons move the SignSeekBar one step at a time. Every
 * change rewrites the title and disables the button that would step past an end. Save turns the
 * progress back into a fraction and passes it to an AudioMergeActivity2 host through updateVolume
 * or an AudioMixActivity host through setVolumeScale. Cancel only closes, and the dialog reports
 * itself as not cancelable, including for outside touches.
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

import app.volumedialog.ThemedFragment;
import app.drawable.DrawableUtil;
import app.seekbar.SeekBarListener;
import app.log.StateColors;
import app.theme.ThemeOrCallback;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.activity.AudioMixActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.view.seekbar.SignSeekBar;

public class VolumeDialog extends ThemedFragment implements View.OnClickListener, SeekBarListener {
    private ImageView addButton;
    private SignSeekBar seekBar;
    private ImageView subButton;
    private TextView title;
    /**
     * A fraction where 1.0 corresponds to progress 100 on the bar.
     */
    private float volume;

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress) {
        this.title.setText(((BaseActivity) this.activity).getString(R.string.current_volume) + " " + progress + "%");
        // At progress equal to the bar's maximum, plus is disabled; at 0, minus is disabled.
        this.addButton.setEnabled(progress != signSeekBar.getMax());
        this.subButton.setEnabled(progress != 0);
    }

    @Override
    public void onSeekStart() {
        // no-op
    }

    @Override
    public void onSeekStop() {
        // no-op
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.volume = args.getFloat("volume");
        }
        View root = inflater.inflate(R.layout.dialog_set_volume, container, false);
        this.title = root.findViewById(R.id.title);
        this.seekBar = root.findViewById(R.id.seekBar);
        this.seekBar.setSeekListener(this);
        View cancelButton = root.findViewById(R.id.cancel_tv);
        View saveButton = root.findViewById(R.id.enter_tv);
        this.subButton = root.findViewById(R.id.sub_iv);
        this.addButton = root.findViewById(R.id.add_iv);
        ImageViewCompat.setImageTintList(this.subButton, StateColors.createColorStateList(-1, -2130706433));
        ImageViewCompat.setImageTintList(this.addButton, StateColors.createColorStateList(-1, -2130706433));
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        this.subButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        // setting the progress to 0 raises no callback, so the text is filled in here
        if (this.volume == 0.0F) {
            this.onProgressChanged(this.seekBar, 0);
        }
        // Adding 0.5 before truncating rounds to the nearest step. For example, a volume of 0.456
        // gives 45.6 + 0.5 = 46.1, so the progress is 46.
        this.seekBar.setProgress((int) (this.volume * 100.0F + 0.5));
        return root;
    }

    @Override
    public boolean handleTag(View view, ThemeOrCallback skin, Object tag) {
        // Themes the view tagged "seekbar" with a progress drawable built from the skin's accent
        // color and a track color that depends on isLight. Other tags go to the superclass.
        if (tag.equals("seekbar")) {
            SeekBar seekBar = (SeekBar) view;
            int progressColor = skin.isLight() ? 788529152 : -2130706433;
            seekBar.setProgressDrawable(DrawableUtil.createProgressDrawable(progressColor, skin.getAccentColor(), 5));
            return true;
        } else {
            return super.handleTag(view, skin, tag);
        }
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_tv) {
            this.dismiss();
            // Reverses the opening scaling, so progress 46 becomes 0.46.
            this.volume = (float) this.seekBar.getProgress() / 100.0F;
            BActivity host = this.activity;
            // Any other host receives nothing; the value stays only in this field.
            if (host instanceof AudioMergeActivity2) {
                ((AudioMergeActivity2) host).updateVolume(this.volume);
            } else if (host instanceof AudioMixActivity) {
                ((AudioMixActivity) host).setVolumeScale(this.volume);
            }
        } else if (v.getId() == R.id.cancel_tv) {
            this.dismiss();
        } else {
            // Plus and minus share this tail. Each picks the bar and its next value, and returns
            // early if the step would leave 0 to max, so setProgress never gets an out-of-range
            // value.
            SignSeekBar tag;
            int value;
            if (v.getId() == R.id.add_iv) {
                if (this.seekBar.getProgress() < this.seekBar.getMax()) {
                    tag = this.seekBar;
                    value = this.seekBar.getProgress() + 1;
                } else {
                    return;
                }
            } else if (v.getId() != R.id.sub_iv || this.seekBar.getProgress() <= 0) {
                return;
            } else {
                tag = this.seekBar;
                value = this.seekBar.getProgress() - 1;
            }

            tag.setProgress(value);
        }
    }

    @Override
    protected boolean isBottomSheet() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }
}
