/*
 * Creator behind AudioSource.CREATOR. createFromParcel uses the protected parcel constructor, and
 * newArray returns an AudioSource array of the requested size.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioSourceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AudioSource(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AudioSource[size];
    }
}
