/*
 * Pairs a list of audios with the audio that is selected, so both travel together as one value.
 */
package com.prisario.ringtone.activity;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

final class AudioSelectionState {
    List audios;
    Audio selected;

    public AudioSelectionState(ArrayList arrayList, Audio audio) {
        this.audios = arrayList;
        this.selected = audio;
    }
}
