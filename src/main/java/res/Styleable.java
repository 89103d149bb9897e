package res;

import audio.editor.ringtonecutter.ringtonemaker.R;

/**
 * The attribute sets of the app's own views.
 */
public final class Styleable {
    public static final int[] MUSIC_LETTER_SLIDE_BAR = R.styleable.MusicLetterSlideBar;
}
