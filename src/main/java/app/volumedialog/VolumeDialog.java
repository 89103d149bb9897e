/*
 * Bottom-sheet dialog for choosing a volume percentage from 0 to 100 with a seek bar and
 * plus/minus buttons, held in the protected volume field. Subclasses read extra arguments in
 * onReadArguments and act on the chosen value in onConfirm, while cancel just dismisses. Every
 * progress change, whether from dragging or from the buttons, goes through onProgressChanged,
 * which updates the field, the title text and the enabled state of the step buttons.
 */
package app.volumedialog;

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

import com.prisario.ringtone.activity.base.BaseActivity;

public abstract class VolumeDialog extends ThemedFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private SeekBar volumeBar;
    private TextView titleView;
    private ImageView subButton;
    private ImageView addButton;
    protected int volume;

    protected abstract void onReadArguments(Bundle argument);

    protected abstract void onConfirm();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the bundle has no volume key; with no arguments at all, volume
            // keeps its default of 0.
            volume = bundle.getInt("volume");
            onReadArguments(bundle);
        }

        View view = inflater.inflate(R.layout.dialog_mix_set_volume, container, false);
        titleView = view.findViewById(R.id.title);
        volumeBar = view.findViewById(R.id.seekBar);
        volumeBar.setOnSeekBarChangeListener(this);
        // Progress is kept within 0 to 100, so a passed-in volume above 100 is clamped when the
        // progress is set below.
        volumeBar.setMax(100);
        ImageView cancelBtn = view.findViewById(R.id.cancel_tv);
        ImageView enterBtn = view.findViewById(R.id.enter_tv);
        subButton = view.findViewById(R.id.sub_iv);
        addButton = view.findViewById(R.id.add_iv);

        // -1 is opaque white (0xFFFFFFFF) and 0x80FFFFFF is white at 50% alpha; StateColors
        // decides which state each color applies to.
        ImageViewCompat.setImageTintList(subButton, StateColors.createColorStateList(-1, 0x80FFFFFF));
        ImageViewCompat.setImageTintList(addButton, StateColors.createColorStateList(-1, 0x80FFFFFF));

        cancelBtn.setOnClickListener(this);
        enterBtn.setOnClickListener(this);
        view.findViewById(R.id.reset_iv).setOnClickListener(this);
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The host activity is cast to BaseActivity, so it must be one for the title to be set.
        titleView.setText(((BaseActivity) activity).getString(R.string.current_volume) + " " + volume + "%");
        // onProgressChanged runs only if this value differs from the bar's current progress, so
        // only then does it set the step buttons' enabled state.
        volumeBar.setProgress(volume);
        return view;
    }

    @Override
    protected final boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected final Drawable createBackground() {
        // Fully transparent color, so only the layout's own drawables show behind the content.
        return new ColorDrawable(0x00000000);
    }

    @Override
    public final boolean isCancelable() {
        //设置固定值
        return false;
    }

    @Override
    protected final boolean isBottomSheet() {
        return true;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.enter_tv) {
            onConfirm();
        } else if (v.getId() == R.id.cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.reset_iv) {
            // Reset sets the bar to its maximum, 100%, which also triggers onProgressChanged.
            volumeBar.setProgress(100);
        } else if (v.getId() == R.id.add_iv) {
            // The bound checks keep single steps inside 0 to 100; at a bound the click does
            // nothing.
            if (volumeBar.getProgress() < volumeBar.getMax()) {
                volumeBar.setProgress(volumeBar.getProgress() + 1);
            }
        } else if (v.getId() == R.id.sub_iv) {
            if (volumeBar.getProgress() > 0) {
                volumeBar.setProgress(volumeBar.getProgress() - 1);
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // volume tracks every change, so onConfirm sees the latest value; for example, one tap of
        // plus at 50 gives volume 51, a title ending in "51%", and both step buttons enabled.
        volume = progress;
        titleView.setText(((BaseActivity) activity).getString(R.string.current_volume) + " " + progress + "%");
        // Each step button is disabled at its own bound, 100 for plus and 0 for minus.
        addButton.setEnabled(progress != seekBar.getMax());
        subButton.setEnabled(progress != 0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
