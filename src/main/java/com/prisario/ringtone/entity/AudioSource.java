/*
 * Parcelable description of one audio input: a source path, start position, duration, pts and
 * gain, all held in public mutable fields. The shorter constructors fill in defaults and delegate
 * to the four-argument one.
 */
package com.prisario.ringtone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioSource implements Parcelable {

    public String sourcePath;
    public int startPos;
    public int duration;
    public int pts;
    // 增益
    public float gain;

    /**
     * Reads path, startPos, duration, pts and gain, in writeToParcel's order.
     */
    protected AudioSource(Parcel in) {
        sourcePath = in.readString();
        startPos = in.readInt();
        duration = in.readInt();
        pts = in.readInt();
        gain = in.readFloat();
    }

    /**
     * The path-and-gain form uses startPos 0 and duration -1, so pts is also -1.
     */
    public AudioSource(String path, float gain) {
        this(path, 0, -1, gain);
    }

    public AudioSource(String path, int startPos, int duration) {
        // Gain defaults to 1 in this form.
        this(path, startPos, duration, 1);
    }

    public AudioSource(String path, int startPos, int duration, float gain) {
        this.sourcePath = path;
        this.startPos = startPos;
        this.duration = duration;
        this.gain = gain;
        // pts starts equal to duration, but the two fields change independently afterwards, and
        // the parcel carries both.
        this.pts = duration;
    }

    public static final Creator<AudioSource> CREATOR = new AudioSourceCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "AudioSource{" +
                "path='" + sourcePath + '\'' +
                ", startPos=" + startPos +
                ", duration=" + duration +
                ", pts=" + pts +
                ", gain=" + gain +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sourcePath);
        parcel.writeInt(this.startPos);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.pts);
        parcel.writeFloat(this.gain);
    }
}
