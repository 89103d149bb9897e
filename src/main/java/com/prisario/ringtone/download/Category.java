/*
 * Parcelable record for a download category: id, name, total size, cover path, a multi-language
 * string, a new flag and a list of Audio items. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them: int, string, long, two strings, byte, typed list.
 * CategoryCreator rebuilds instances through that constructor.
 */
package com.prisario.ringtone.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {

    /**
     * Has a setter but no getter, so outside the class it is visible only through the parcel and
     * toString.
     */
    private int categoryId;
    private String categoryName;
    private long totalSize;
    private String coverPath;
    private String multiLanguage;
    private boolean isNew;
    private List<Audio> downloadMusics;

    protected Category(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        totalSize = in.readLong();
        coverPath = in.readString();
        multiLanguage = in.readString();
        // isNew travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        isNew = in.readByte() != 0;
        // Each element is rebuilt with Audio.CREATOR. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        downloadMusics = in.createTypedArrayList(Audio.CREATOR);
    }

    public Category() {
        super();
    }

    public static final Creator<Category> CREATOR = new CategoryCreator();

    public final String getCoverPath() {
        return coverPath;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this Category.
     */
    public final List<Audio> getDownloadMusics() {
        return downloadMusics;
    }

    public final String getMultiLanguage() {
        return multiLanguage;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Takes an ArrayList, though the field and the getter are typed as List.
     */
    public final void setDownloadMusics(ArrayList<Audio> downloadMusics) {
        this.downloadMusics = downloadMusics;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final void setMultiLanguage(String multiLanguage) {
        this.multiLanguage = multiLanguage;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setNew(boolean aNew) {
        isNew = aNew;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public final String toString() {
        return "Category{" +
                "id=" + categoryId +
                ", name='" + categoryName + '\'' +
                ", totalSize=" + totalSize +
                ", coverPath='" + coverPath + '\'' +
                ", multiLanguage='" + multiLanguage + '\'' +
                ", isNew=" + isNew +
                ", mDownloadMusics=" + downloadMusics +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(categoryId);
        parcel.writeString(categoryName);
        parcel.writeLong(totalSize);
        parcel.writeString(coverPath);
        parcel.writeString(multiLanguage);
        parcel.writeByte((byte) (isNew ? 1 : 0));
        // Must stay last, matching the constructor's createTypedArrayList read.
        parcel.writeTypedList(downloadMusics);
    }
}
