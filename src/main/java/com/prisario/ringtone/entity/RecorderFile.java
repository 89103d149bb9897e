/*
 * Parcelable record of one recording: id, path, name, times, a selection flag, mime type,
 * thumbnail, status, owner, record type, size and audio rates. createTime, duration, selected,
 * mimeType, thumbnailPath, owner and recordType have no setters or getters, so they are set only
 * by field defaults or a Parcel read. RecorderFileCreator rebuilds instances through the protected
 * parcel constructor, which must mirror writeToParcel.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecorderFile implements Parcelable {

    public static final Creator<RecorderFile> CREATOR = new RecorderFileCreator();

    private int id;
    private String path;
    private String name;
    private long createTime; // 创建时间
    private long duration; // 持续时间
    private boolean selected;
    /**
     * An instance made with the no-arg constructor starts with mimeType "image/png", status 0 and
     * recordType 1.
     */
    private String mimeType = "image/png";
    private String thumbnailPath;
    private int status = 0;
    private String owner;
    private int recordType = 1;
    private long size;
    private int bitRate;
    private int sampleRate;

    /**
     * Reads thirteen values in writeToParcel's order. status is not among them, so an unparcelled
     * copy has status 0 whatever the original held.
     */
    protected RecorderFile(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        createTime = in.readLong();
        duration = in.readLong();
        // selected travels as a byte, 1 for true and 0 for false.
        selected = in.readByte() != 0;
        mimeType = in.readString();
        thumbnailPath = in.readString();
        size = in.readLong();
        bitRate = in.readInt();
        sampleRate = in.readInt();
        recordType = in.readInt();
        owner = in.readString();
    }

    public RecorderFile() {
        super();
    }

    /**
     * getSize and getDuration both return this same field.
     */
    public final long getSize() {
        return size;
    }

    /**
     * The callers store the length in ms under size.
     */
    public final long getDuration() {
        return size;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getId() {
        return id;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getName() {
        return name;
    }

    public final String getPath() {
        return path;
    }

    public final int getBitRate() {
        return bitRate;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // This order sets the parcel layout and must match the parcel constructor field for field.
        parcel.writeInt(id);
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeLong(createTime);
        parcel.writeLong(duration);
        parcel.writeByte(selected ? (byte) 1 : 0);
        parcel.writeString(mimeType);
        parcel.writeString(thumbnailPath);
        parcel.writeLong(size);
        parcel.writeInt(this.bitRate);
        parcel.writeInt(sampleRate);
        parcel.writeInt(recordType);
        parcel.writeString(owner);
    }
}
