/*
 * A ProcFile that also parcels an array of string fields after the base path and content, reading
 * and writing them in the same order.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class Stat extends ProcFile {

    public static final Parcelable.Creator<Stat> CREATOR
            = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };

    private final String[] fields;

    private Stat(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the array after the base fields.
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
