/*
 * A Parcelable holding a language name and code; it is rebuilt through LanguageCreator, and its
 * identity for equals and hashCode rests on the code alone.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

public class Language implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LanguageCreator();
    private String name;
    private String code;

    public Language() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them (name, then code); changing
     * either order without the other swaps the two values.
     */
    protected Language(Parcel parcel) {
        this.name = parcel.readString();
        this.code = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The name is ignored here, so two languages with the same code are equal even when their
     * names differ, and two null codes also compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        Language language = (Language) other;

        return this.code != null ? this.code.equals(language.code) : language.code == null;
    }

    @Override
    public final int hashCode() {
        // Returns 0 for a null code, which keeps the hash consistent with equals treating two null
        // codes as equal.
        return this.code != null ? this.code.hashCode() : 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }
}
