package app.audio;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

final class ListenerCallback implements Runnable
{
    // Callback data
    final Object target;
    final Object extra;

    /**
     * Type 0 needs an AudioTranscoder2 target and an Audio extra. Any other type needs an
     * AudioListenerManager and a menu event.
     */
    public ListenerCallback(Object source, Object param, int type) {
        this.indexCallbackType = type;
        this.target = source;
        this.extra = param;
    }

    @Override
    public final void run() {
        // The final field is assigned in the constructor, so it is set before run() can read it.
        switch (indexCallbackType) {
            case 0:
                // Pass the audio to all AudioListeners
                for (AudioListener l :
                    (ArrayList<AudioListener>) ((AudioTranscoder2) target).listeners) {
                    l.onAudioAdded((Audio) extra);
                }
                break;
            default:
                // Dispatch the menu event through the manager
                ((AudioListenerManager) target).dispatchMenu(
                    (app.theme.ThemeOrCallback) extra);
                break;
        }
    }

    // Callback type: 0 = audio added, otherwise menu dispatch
    public final int indexCallbackType;
}
