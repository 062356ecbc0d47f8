/*
 * Builds an AndroidAppProcess from a hand-written Parcel, sends it through writeParcelable and
 * readParcelable, and checks the copy. Because the models are built only from a Parcel, the source
 * writes follow the read order exactly, and writing the copy again must give the same bytes, so a
 * change to the order in either the CREATOR or writeToParcel fails here. The copy's name, pid,
 * enabled flag and nested Cgroup with its two ControlGroups are then checked field by field, the
 * Cgroup read through reflection.
 */
package com.zenleria.LightCleaner.process.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** An AndroidAppProcess with its Cgroup crosses a Parcel intact. */
@RunWith(RobolectricTestRunner.class)
public class ProcessModelsParcelTest {

    @Test
    public void appProcessWithCgroupKeepsEveryFieldThroughAParcel() throws Exception {
        // The models are built only from a Parcel: write the fields in the order they are read.
        Parcel source = Parcel.obtain();
        source.writeString("com.example.app:remote");
        source.writeInt(4242);
        // The nested Cgroup follows as its class name, path, file content and typed list of
        // groups.
        source.writeString(Cgroup.class.getName());
        source.writeString("/proc/4242/cgroup");
        source.writeString("3:cpu,cpuacct:/apps\n2:cpuset:/fg:a\n");
        source.writeTypedList(Arrays.asList(new ControlGroup("3:cpu,cpuacct:/apps"), new ControlGroup("2:cpuset:/fg:a")));
        // Byte 1, read back as enabled being true.
        source.writeByte((byte) 1);
        // Rewinds to the start, since reading begins at the current data position.
        source.setDataPosition(0);
        AndroidAppProcess built = AndroidAppProcess.CREATOR.createFromParcel(source);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(built, 0);
        parcel.setDataPosition(0);
        AndroidAppProcess copy = parcel.readParcelable(AndroidAppProcess.class.getClassLoader());
        // Written again, the copy gives the very bytes it was built from.
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        // marshall gives the whole buffer, so both the order and the count of fields must match.
        assertArrayEquals(source.marshall(), again.marshall());

        assertEquals("com.example.app:remote", copy.processName);
        assertEquals(4242, copy.pid);
        assertTrue(copy.enabled);
        Field field = AndroidAppProcess.class.getDeclaredField("cgroup");
        field.setAccessible(true);
        Cgroup cgroup = (Cgroup) field.get(copy);
        assertEquals("/proc/4242/cgroup", cgroup.getAbsolutePath());
        assertEquals("3:cpu,cpuacct:/apps\n2:cpuset:/fg:a\n", cgroup.content);
        // length() reports the stored content's length.
        assertEquals(cgroup.content.length(), cgroup.length());
        assertEquals(2, cgroup.groups.size());
        ControlGroup cpu = cgroup.groups.get(0);
        ControlGroup cpuset = cgroup.groups.get(1);
        assertEquals(Arrays.asList(3, "cpu,cpuacct", "/apps"), Arrays.asList(cpu.id, cpu.subsystems, cpu.group));
        // A group path holding a colon keeps it.
        assertEquals(Arrays.asList(2, "cpuset", "/fg:a"), Arrays.asList(cpuset.id, cpuset.subsystems, cpuset.group));
        // Recycles all three parcels taken from the pool.
        for (Parcel p : new Parcel[]{source, parcel, again}) {
            p.recycle();
        }
    }
}
