/*
 * Parcelable carrying a notification's id, icon resource, title and message. It has no setters,
 * and it is read back from a Parcel through RenderNotifyDataCreator.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderNotifyData implements Parcelable {

    private String message;
    private String title;
    private int iconRes;
    private int notifyId;

    /**
     * The parcel order is title, message, notifyId, iconRes, unlike the constructor's parameter
     * order of id, icon, title, message. writeToParcel must keep this parcel order, or values land
     * in the wrong fields.
     */
    protected RenderNotifyData(Parcel in) {
        title = in.readString();
        message = in.readString();
        notifyId = in.readInt();
        iconRes = in.readInt();
    }

    public RenderNotifyData(int id, int icon, String title, String message) {
        this.title = title;
        this.message = message;
        this.notifyId = id;
        this.iconRes = icon;
    }

    public static final Creator<RenderNotifyData> CREATOR = new RenderNotifyDataCreator();

    public final String getMessage() {
        return message;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNotifyId() {
        return notifyId;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeInt(notifyId);
        parcel.writeInt(iconRes);
    }
}
