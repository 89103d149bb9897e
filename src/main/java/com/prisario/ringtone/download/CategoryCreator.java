/*
 * Creator behind Category.CREATOR. createFromParcel calls the protected parcel constructor, and
 * newArray returns a Category array of the requested size.
 */
package com.prisario.ringtone.download;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Category(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Category[size];
    }
}
