/*
 * Creator behind Audio.CREATOR. createFromParcel goes through the protected parcel constructor,
 * and newArray returns an Audio array of the requested size.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Audio(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Audio[size];
    }
}
