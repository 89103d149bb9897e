/*
 * Parcelable holder for a folder's path, display name and file count. It is filled by setters or
 * rebuilt from a Parcel through AudioFolderCreator.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFolder implements Parcelable {

    private String folderPath;
    private String folderName;
    private int fileCount;

    /**
     * A new instance has null path and name and a count of 0 until the setters run.
     */
    public AudioFolder() {
        super();
    }

    /**
     * Reads path, name, then count, in the same order writeToParcel writes them. Changing either
     * side alone would shift the values read back.
     */
    protected AudioFolder(Parcel in) {
        folderPath = in.readString();
        folderName = in.readString();
        fileCount = in.readInt();
    }

    public static final Creator<AudioFolder> CREATOR = new AudioFolderCreator();

    public final int getFileCount() {
        return fileCount;
    }

    public final String getFolderPath() {
        return folderPath;
    }

    public final String getFolderName() {
        return folderName;
    }

    public final void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(folderPath);
        parcel.writeString(folderName);
        parcel.writeInt(fileCount);
    }
}
