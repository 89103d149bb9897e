/*
 * Creator behind AudioFolder.CREATOR. createFromParcel uses the protected parcel constructor, and
 * newArray returns an AudioFolder array of the given size.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioFolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AudioFolder(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AudioFolder[size];
    }
}
