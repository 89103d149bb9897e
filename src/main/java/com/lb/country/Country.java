/*
 * Carries a country's name and code through an Android Parcel.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

public class Country implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CountryCreator();
    private String name;
    private String code;

    /**
     * Reads name and then code, the order writeToParcel writes them; the two methods must change
     * together.
     */
    protected Country(Parcel parcel) {
        this.name = parcel.readString();
        this.code = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }
}
