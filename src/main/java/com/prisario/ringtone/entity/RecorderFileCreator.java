/*
 * Creator behind RecorderFile.CREATOR. createFromParcel uses the protected parcel constructor, and
 * newArray returns a RecorderFile array of the requested size.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RecorderFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RecorderFile(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecorderFile[size];
    }
}
