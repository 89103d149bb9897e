package res;

import audio.editor.ringtonecutter.ringtonemaker.R;

/**
 * The attribute sets of the app's own views, in the index order each view reads.
 */
public final class Styleable {
    public static final int[] PLAY_PROGRESS_BAR = R.styleable.PlayProgressBar;
    public static final int[] PLAY_PROGRESS_BAR_STYLE = R.styleable.PlayProgressBarStyle;
    public static final int[] MUSIC_LETTER_SLIDE_BAR = R.styleable.MusicLetterSlideBar;
    public static final int[] ROUND_ANGLE_FRAME_LAYOUT = R.styleable.RoundAngleFrameLayout;
}
