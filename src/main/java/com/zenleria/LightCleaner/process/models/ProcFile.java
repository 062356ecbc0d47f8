/*
 * A File that stores a path plus captured text content, and travels through a Parcel as two
 * strings, path first and content second. Subclasses extend the parcel form by calling super
 * before they write or read their own fields.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ProcFile extends File implements Parcelable {

    public static final Parcelable.Creator<ProcFile> CREATOR
            = new Parcelable.Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    public final String content;

    protected ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }

    @Override
    public long length() {
        // Reports the char count of the stored content, not the size of anything on disk.
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }
}
