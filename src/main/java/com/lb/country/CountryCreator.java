/*
 * Parcelable creator that rebuilds Country objects from a Parcel and allocates typed Country
 * arrays for Android's parceling.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator

{
    CountryCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Country(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Country[size];
    }
}
