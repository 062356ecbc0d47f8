/*
 * A ProcFile whose parcel form also carries a list of ControlGroup entries. In both directions
 * ProcFile handles path and content first and the typed list comes after, which keeps the reader
 * and writer aligned.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Cgroup extends ProcFile {

    public static final Parcelable.Creator<Cgroup> CREATOR
            = new Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

    public final ArrayList<ControlGroup> groups;

    private Cgroup(Parcel in) {
        super(in);

        // createTypedArrayList rebuilds each entry with ControlGroup.CREATOR, matching the
        // writeTypedList call below.
        groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(groups);
    }
}
