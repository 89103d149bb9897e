/*
 * Parcelable model of one audio item: file details, tags, gain, a play mode, and type, category
 * and state codes. It is built by setters, by createDefault as a placeholder, by copy or copyFrom
 * from another Audio, or from a Parcel through AudioCreator. equals treats two items as the same
 * when id and data match. The parcel constructor and writeToParcel must list the same fields in
 * the same order, and 24 fields travel, every field except sortIndex.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Audio implements Parcelable {

    /**
     * Neither parcelled nor copied, so any copy or unparcelled instance has sortIndex 0.
     */
    private int sortIndex;
    private String tag;
    private int id;
    private String title;
    private String data;
    private long size;
    /**
     * 播放长度
     */
    private int duration;
    private String albumId;
    private String extension;
    private String mimeType;
    private long dateAdded;
    private long dateTaken;
    /**
     * Defaults to 1 in the no-arg constructor. The parcel constructor reads it from the parcel
     * instead.
     */
    private float gain;
    private String thumbnailPath;
    private String coverPath;
    private String genre;
    private String composer;
    private long lastModified;
    private int trackNumber;
    /**
     * album and artist start as empty strings, but a setter or a parcel read can still make them
     * null.
     */
    private String album = "";
    private String artist = "";
    private int audioType;
    private int state;
    private int category;
    /**
     * Starts at 1, so a new Audio is not marked as unseen, which would be 0.
     */
    private int playMode = 1;

    /**
     * Placeholder item whose gain and playMode of 1 come from the constructor and field default.
     * extension stays null, so getFullName returns just "Unknown".
     */
    public static Audio createDefault() {
        Audio audio = new Audio();
        audio.id = -1;
        audio.title = "Unknown";
        audio.data = "";
        audio.size = 0;
        audio.duration = 0;
        audio.albumId = "";
        audio.mimeType = "";
        audio.artist = "artist";
        audio.album = "album";
        audio.audioType = 1;
        audio.category = 4;
        audio.state = 0;
        return audio;
    }

    public Audio() {
        super();
        gain = 1;
    }

    /**
     * Reads in exactly writeToParcel's order, overwriting the playMode default from the parcel,
     * while sortIndex stays 0.
     */
    protected Audio(Parcel in) {
        id = in.readInt();
        title = in.readString();
        data = in.readString();
        size = in.readLong();
        duration = in.readInt();
        albumId = in.readString();
        extension = in.readString();
        mimeType = in.readString();
        artist = in.readString();
        album = in.readString();
        dateAdded = in.readLong();
        audioType = in.readInt();
        category = in.readInt();
        state = in.readInt();
        dateTaken = in.readLong();
        gain = in.readFloat();
        thumbnailPath = in.readString();
        coverPath = in.readString();
        genre = in.readString();
        composer = in.readString();
        lastModified = in.readLong();
        trackNumber = in.readInt();
        tag = in.readString();
        playMode = in.readInt();
    }

    public final String getFullName() {
        // A null extension leaves the title alone. Title "song" with extension "mp3" gives
        // "song.mp3", and an empty extension gives "song.".
        return null != extension ? title + "." + extension : title;
    }

    /** The viewed column of audiotbl is held in playMode: 0 marks an output not yet seen. */
    public final int getViewed() {
        return playMode;
    }

    /**
     * Writes the same field as setPlayMode, so each of the two setters overwrites the other.
     */
    public final void setViewed(int viewed) {
        this.playMode = viewed;
    }

    public final int getPlayMode() {
        return playMode;
    }

    public static final Creator<Audio> CREATOR = new AudioCreator();

    public final float getGain() {
        return gain;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final void setComposer(String composer) {
        this.composer = composer;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public final void setState(int state) {
        this.state = state;
    }


    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the sixteen fields assigned below into a new Audio. sortIndex, tag, thumbnailPath,
     * coverPath, genre, composer, lastModified, trackNumber and playMode take a new instance's
     * defaults: playMode 1, the others 0 or null.
     */
    public final Audio copy() {
        Audio audio = new Audio();
        audio.id = this.id;
        audio.title = this.title;
        audio.data = this.data;
        audio.size = this.size;
        audio.duration = this.duration;
        audio.albumId = this.albumId;
        audio.extension = this.extension;
        audio.mimeType = this.mimeType;
        audio.artist = this.artist;
        audio.album = this.album;
        audio.dateAdded = this.dateAdded;
        audio.audioType = this.audioType;
        audio.category = this.category;
        audio.state = this.state;
        audio.dateTaken = this.dateTaken;
        audio.gain = this.gain;
        return audio;
    }

    public final void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Overwrites this instance in place with the same sixteen fields that copy() carries. This
     * object's other fields keep their current values.
     */
    public final void copyFrom(Audio that) {
        this.id = that.id;
        this.title = that.title;
        this.data = that.data;
        this.size = that.size;
        this.duration = that.duration;
        this.albumId = that.albumId;
        this.extension = that.extension;
        this.mimeType = that.mimeType;
        this.artist = that.artist;
        this.album = that.album;
        this.dateAdded = that.dateAdded;
        this.audioType = that.audioType;
        this.category = that.category;
        this.state = that.state;
        this.dateTaken = that.dateTaken;
        this.gain = that.gain;
    }

    public final void setGain(float gain) {
        this.gain = gain;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final String getAlbum() {
        return album;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final long getDateAdded() {
        return dateAdded;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Audio audio = (Audio) o;

        // Two Audios are equal when they share id and data, and two null data values count as
        // equal. Title, size and all other fields are ignored.
        return id == audio.id && Objects.equals(data, audio.data);
    }

    public final String getCoverPath() {
        return coverPath;
    }

    public final String getArtist() {
        return artist;
    }

    public final int getAudioType() {
        return audioType;
    }

    @Override
    public final int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals whatever id and data
        // hold.
        return 0;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final String getData() {
        return data;
    }

    public final long getDateTaken() {
        return dateTaken;
    }

    public final int getDuration() {
        return duration;
    }

    public final String getExtension() {
        return extension;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final int getId() {
        return id;
    }

    public final String getGenre() {
        return genre;
    }

    public final String getComposer() {
        return composer;
    }

    public final String getTag() {
        return tag;
    }

    public final int getCategory() {
        return category;
    }

    @Override
    public final String toString() {
        // Prints only a subset of the fields: album, artist, gain, the paths other than data, and
        // the remaining fields are left out.
        return "Audio{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", extension=" + extension +
                ", data='" + data + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", audioType=" + audioType +
                ", state=" + state +
                '}';
    }

    public final int getTrackNumber() {
        return trackNumber;
    }

    public final long getSize() {
        return size;
    }

    public final String getAlbumId() {
        return albumId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // This order defines the parcel layout. Adding or moving a field means changing the parcel
        // constructor in the same way.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(data);
        parcel.writeLong(size);
        parcel.writeInt(duration);
        parcel.writeString(albumId);
        parcel.writeString(extension);
        parcel.writeString(mimeType);
        parcel.writeString(artist);
        parcel.writeString(album);
        parcel.writeLong(dateAdded);
        parcel.writeInt(audioType);
        parcel.writeInt(category);
        parcel.writeInt(state);
        parcel.writeLong(dateTaken);
        parcel.writeFloat(gain);
        parcel.writeString(thumbnailPath);
        parcel.writeString(coverPath);
        parcel.writeString(genre);
        parcel.writeString(composer);
        parcel.writeLong(lastModified);
        parcel.writeInt(trackNumber);
        parcel.writeString(tag);
        parcel.writeInt(playMode);
    }

    public final int getState() {
        return state;
    }

    public final String getSubtitle() {
        // Returns null for every Audio.
        return null;
    }

    public final String getTitle() {
        return title;
    }
}
