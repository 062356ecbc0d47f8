/*
 * Parses one cgroup line into its id, subsystem list and group path, and carries it across
 * processes as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.zenleria.LightCleaner.process.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/[pid]/cgroup: "id:subsystems:group", for example "3:cpu,cpuacct:/apps".
 */
public final class ControlGroup implements Parcelable {

    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };

    public final int id;

    public final String subsystems;

    public final String group;

    /**
     * A non-numeric id throws NumberFormatException, and a line with fewer than two colons throws
     * ArrayIndexOutOfBoundsException. For example "0::/a:b" gives id 0, empty subsystems and group
     * "/a:b".
     */
    public ControlGroup(String line) {
        // The group path may itself hold colons, so the line is split into three parts at most.
        String[] fields = line.split(":", 3);
        id = Integer.parseInt(fields[0]);
        subsystems = fields[1];
        group = fields[2];
    }

    protected ControlGroup(Parcel in) {
        // Read in the order writeToParcel writes: id, subsystems, group.
        id = in.readInt();
        subsystems = in.readString();
        group = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subsystems);
        dest.writeString(group);
    }
}
