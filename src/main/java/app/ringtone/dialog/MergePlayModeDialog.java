/*
 * Bottom-sheet dialog that chooses how merged tracks join: mode 0 (none), mode 1 (mute switch and
 * bar) or mode 2 (overlap switch and bar), each with an interval in seconds. The starting mode and
 * interval come from the "playMode" and "intervalTime" arguments and are shown in onCreateView.
 * onClick keeps the two switches mutually exclusive and enables only the bar under the selected
 * switch. onProgressChanged turns that bar's progress into intervalTime in tenths of a second. On
 * confirm the result goes to a hosting AudioMergeActivity2 through setFadeTime.
 */
package app.ringtone.dialog;

import android.content.res.ColorStateList;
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

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.drawable.DrawableUtil;
import app.audio.AudioListenerManager;
import app.volumedialog.ThemedFragment;
import viewtag.ViewTagWalker;
import app.log.ToastUtils;

import com.prisario.ringtone.activity.AudioMergeActivity2;
import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.Iterator;

public class MergePlayModeDialog extends ThemedFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView muteSwitch;
    private ImageView overlapSwitch;
    private TextView muteText;
    private TextView overlapText;
    /**
     * Interval in seconds. Bar progress is ten times this value, so 1.5 s is progress 15.
     */
    private float intervalTime;
    private SeekBar muteSeekBar;
    private SeekBar overlapSeekBar;
    /**
     * 0 means none, 1 follows the mute switch and 2 follows the overlap switch.
     */
    private int playMode;
    public static final int MODE_NONE;

    static {
        MODE_NONE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            playMode = arguments.getInt("playMode");
            intervalTime = arguments.getFloat("intervalTime");
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_merge_play_mode, viewGroup, false);
        View findViewById = (ImageView) inflate.findViewById(R.id.cancel_tv);
        View findViewById2 = (ImageView) inflate.findViewById(R.id.enter_tv);
        findViewById.setOnClickListener(this);
        findViewById2.setOnClickListener(this);
        muteSwitch = (ImageView) inflate.findViewById(R.id.switch_mute);
        muteSwitch.setOnClickListener(this);
        overlapSwitch = (ImageView) inflate.findViewById(R.id.switch_overlap);
        overlapSwitch.setOnClickListener(this);
        muteSeekBar = (SeekBar) inflate.findViewById(R.id.mute_seekBar);
        overlapSeekBar = (SeekBar) inflate.findViewById(R.id.overlap_seekBar);
        muteSeekBar.setOnSeekBarChangeListener(this);
        overlapSeekBar.setOnSeekBarChangeListener(this);
        overlapText = (TextView) inflate.findViewById(R.id.overlap_tv);
        muteText = (TextView) inflate.findViewById(R.id.mute_tv);
        // Snapshot of the loaded interval, which the delayed tasks below restore.
        float intervalTime = this.intervalTime;
        if (playMode == 1) {
            muteSwitch.setSelected(true);
            overlapSwitch.setSelected(false);
            this.intervalTime = intervalTime;
            // Progress is the interval in tenths; 1.5 gives 15, and 0.25 truncates to 2.
            muteSeekBar.setProgress((int) (intervalTime * 10.0f));
            muteText.setVisibility(View.VISIBLE);
            TextView textView = muteText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.intervalTime);
            stringBuilder.append("s");
            textView.setText(stringBuilder.toString());
            overlapSeekBar.setEnabled(false);
        } else if (playMode == 2) {
            overlapSwitch.setSelected(true);
            muteSwitch.setSelected(false);
            this.intervalTime = intervalTime;
            overlapSeekBar.setProgress((int) (intervalTime * 10.0f));
            overlapText.setVisibility(View.VISIBLE);
            TextView textView2 = overlapText;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(this.intervalTime);
            stringBuilder2.append("s");
            textView2.setText(stringBuilder2.toString());
            muteSeekBar.setEnabled(false);
        } else {
            muteSwitch.setSelected(false);
            overlapSwitch.setSelected(false);
            muteSeekBar.setEnabled(false);
            overlapSeekBar.setEnabled(false);
            overlapText.setVisibility(View.INVISIBLE);
            muteText.setVisibility(View.INVISIBLE);
        }
        final float f = intervalTime;
        // After 100 ms both thumbs are tinted. refreshThumbTint zeroes intervalTime for whichever
        // bar is disabled, so each task restores the snapshot f afterwards to keep the loaded
        // interval. Swapping the two lines would lose it.
        muteSeekBar.postDelayed(() -> {
            refreshThumbTint(muteSeekBar);
            this.intervalTime = f;
        }, 100);
        overlapSeekBar.postDelayed(() -> {
            refreshThumbTint(overlapSeekBar);
            this.intervalTime = f;
        }, 100);
        return inflate;
    }

    /**
     * Tints the thumb with the theme accent when the bar is enabled and with a fixed color when it
     * is not. A disabled bar is also reset to 0 along with intervalTime, so a switched-off mode
     * leaves no interval behind.
     */
    private void refreshThumbTint(SeekBar seekBar) {
        app.theme.ThemeOrCallback themeInfo = ViewTagWalker.getInstance().getMenuInfo();
        boolean enabled = seekBar.isEnabled();
        if (!enabled) {
            seekBar.setProgress(0);
            this.intervalTime = 0.0f;
        }
        seekBar.setThumbTintList(ColorStateList.valueOf(enabled ? themeInfo.getAccentColor() : -2132417051));
    }

    @Override
    public final boolean handleTag(View view, app.theme.ThemeOrCallback themeInfo, Object obj) {
        // Views tagged "seekbar" get a progress drawable whose track color depends on whether the
        // theme is light and whose progress uses the accent color. Other tags go to the base
        // class.
        if (obj.equals("seekbar")) {
            ((SeekBar) view).setProgressDrawable(DrawableUtil.createProgressDrawable(themeInfo.isLight() ? 788529152 : -2130706433, themeInfo.getAccentColor(), 5));
            return true;
        }
        return super.handleTag(view, themeInfo, obj);
    }

    /**
     * Together with the override below, neither back nor a tap outside closes the dialog. Only its
     * own views do.
     */
    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    protected final boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.enter_tv) {
            // With any other host, confirm does nothing and the dialog stays open.
            if (activity instanceof AudioMergeActivity2) {
                // A zero interval means no mode, whatever switch is on.
                if (intervalTime == 0.0f) {
                    playMode = MODE_NONE;
                }
                if (playMode == 2) {
                    ArrayList arrayList = AudioListenerManager.getInstance().getSelected();
                    // Twice the interval in milliseconds must fit every selected track: 1.5 s
                    // gives 1500 * 2 = 3000. Any track whose getDuration() is below that blocks
                    // confirm with a toast, leaves the dialog open and skips the label reset at
                    // the end.
                    int i = ((int) (intervalTime * 1000.0f)) * 2;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (i > ((Audio) it.next()).getDuration()) {
                            ToastUtils.showShortToast(activity, R.string.overlap_error_tip);
                            return;
                        }
                    }
                }
                // The dialog is dismissed before the result is handed over.
                dismiss();
                ((AudioMergeActivity2) activity).setFadeTime(intervalTime, playMode);
            }
        } else if (view.getId() == R.id.switch_mute) {
            // Turning mute on sets mode 1, turns overlap off and disables its bar;
            // refreshThumbTint also zeroes that bar. Turning mute off falls back to mode 2 if
            // overlap is selected, else to none.
            muteSwitch.setSelected(!muteSwitch.isSelected());
            if (muteSwitch.isSelected()) {
                playMode = 1;
                muteSeekBar.setEnabled(true);
                overlapSeekBar.setEnabled(false);
                overlapSwitch.setSelected(false);
                refreshThumbTint(overlapSeekBar);
                muteText.setVisibility(View.VISIBLE);
            } else {
                if (overlapSwitch.isSelected()) {
                    playMode = 2;
                } else {
                    playMode = MODE_NONE;
                }
                muteSeekBar.setEnabled(false);
                muteText.setVisibility(View.INVISIBLE);
            }
            overlapText.setVisibility(View.INVISIBLE);
            refreshThumbTint(muteSeekBar);
        } else if (view.getId() == R.id.switch_overlap) {
            // This mirrors the mute branch with the roles swapped.
            overlapSwitch.setSelected(!overlapSwitch.isSelected());
            if (overlapSwitch.isSelected()) {
                playMode = 2;
                overlapSeekBar.setEnabled(true);
                muteSeekBar.setEnabled(false);
                muteSwitch.setSelected(false);
                refreshThumbTint(muteSeekBar);
                muteText.setVisibility(View.INVISIBLE);
                overlapText.setVisibility(View.VISIBLE);
            } else {
                if (muteSwitch.isSelected()) {
                    playMode = 1;
                } else {
                    playMode = MODE_NONE;
                }
                overlapSeekBar.setEnabled(false);
                muteText.setVisibility(View.INVISIBLE);
                overlapText.setVisibility(View.INVISIBLE);
            }
            refreshThumbTint(overlapSeekBar);
        } else {
            dismiss();
        }
        // Reached after every click except a rejected overlap confirm, so both labels go back to
        // "0.0s".
        muteText.setText("0.0s");
        overlapText.setText("0.0s");
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags update the interval. The setProgress calls in onCreateView and
        // refreshThumbTint pass false and are ignored here.
        if (z) {
            intervalTime = ((float) seekBar.getProgress()) / 10.0f;
            TextView textView;
            StringBuilder stringBuilder;
            // The label updated is the one under the bar that moved.
            if (seekBar == muteSeekBar) {
                textView = muteText;
                stringBuilder = new StringBuilder();
                stringBuilder.append(intervalTime);
                stringBuilder.append("s");
                textView.setText(stringBuilder.toString());
                return;
            }
            textView = overlapText;
            stringBuilder = new StringBuilder();
            stringBuilder.append(intervalTime);
            stringBuilder.append("s");
            textView.setText(stringBuilder.toString());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A transparent background, with the sheet laid out by the base class as a bottom sheet.
     */
    @Override
    protected final Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected final boolean isBottomSheet() {
        return true;
    }
}
