/*
 * Creator behind RenderNotifyData.CREATOR. createFromParcel uses the protected parcel constructor,
 * and newArray returns a RenderNotifyData array of the requested size.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RenderNotifyDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RenderNotifyData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RenderNotifyData[size];
    }
}
