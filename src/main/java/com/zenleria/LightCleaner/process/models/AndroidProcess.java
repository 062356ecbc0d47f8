/*
 * Holds a process name and pid and moves them through a Parcel. The Parcel constructor must read
 * the fields in the order writeToParcel writes them: name, then pid. Subclasses append their own
 * fields after calling super.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AndroidProcess implements Parcelable {

    public static final Creator<AndroidProcess> CREATOR
            = new Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };

    public final String processName;

    public final int pid;

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeInt(pid);
    }

    protected AndroidProcess(Parcel in) {
        processName = in.readString();
        pid = in.readInt();
    }
}
