/*
 * Parcelable creator that rebuilds Language objects from a Parcel and allocates typed Language
 * arrays for Android's parceling.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

final class LanguageCreator implements Parcelable.Creator

{
    LanguageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Language(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Language[size];
    }
}
