/*
 * An AndroidProcess that also carries its Cgroup and an enabled flag through a Parcel.
 * writeToParcel writes the base fields first, then the cgroup, then a byte for enabled. The Parcel
 * constructor reads them back in that same order after the super call.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AndroidAppProcess extends AndroidProcess {

    public static final Parcelable.Creator<AndroidAppProcess> CREATOR
            = new Parcelable.Creator<AndroidAppProcess>() {
        @Override
        public AndroidAppProcess createFromParcel(Parcel in) {
            return new AndroidAppProcess(in);
        }

        @Override
        public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };

    private final Cgroup cgroup;

    public boolean enabled;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(cgroup, flags);
        // enabled travels as one byte, 1 or 0. Any nonzero byte reads back as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    protected AndroidAppProcess(Parcel in) {
        super(in);

        cgroup = in.readParcelable(Cgroup.class.getClassLoader());
        enabled = in.readByte() != 0;
    }
}
