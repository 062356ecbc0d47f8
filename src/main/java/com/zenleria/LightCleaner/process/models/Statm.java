/*
 * A ProcFile that adds a public array of string fields to its parcel form, placed after the base
 * path and content.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class Statm extends ProcFile {

    public static final Parcelable.Creator<Statm> CREATOR
            = new Parcelable.Creator<Statm>() {
        @Override
        public Statm createFromParcel(Parcel in) {
            return new Statm(in);
        }

        @Override
        public Statm[] newArray(int size) {
            return new Statm[size];
        }
    };

    public final String[] fields;

    private Statm(Parcel in) {
        super(in);

        // Must follow super(in). The array is written after ProcFile's two strings, so reading it
        // earlier would misalign the parcel.
        fields = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }
}
