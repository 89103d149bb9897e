package audio.probe;

import com.prisario.ringtone.model.soundclip.TimeEditText;

/**
 * Takes the text of a TimeEditText when the user finishes typing in it.
 */
public interface TimeCallback {
    void commitInput(TimeEditText editText);
}
