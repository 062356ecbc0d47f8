// Stand-in for a shrunk logging library (com.b.a.e_2) that cannot be had here.
// Same calls as the callers make; every message is handed on to android.util.Log.
package com.b.a;

import android.util.Log;

public class e_2 {

    private final String tag;

    private e_2(String tag) {
        this.tag = tag;
    }

    /** The logger for a tag. */
    public static e_2 a(String tag) {
        return new e_2(tag);
    }

    /** Returns this logger, so calls read e_2.a(tag).a().c(msg). */
    public e_2 a() {
        return this;
    }

    /** Debug. */
    public void b(String msg) {
        Log.d(tag, msg);
    }

    /** Info. */
    public void c(String msg) {
        Log.i(tag, msg);
    }

    /** Warning. */
    public void d(String msg) {
        Log.w(tag, msg);
    }

    /** Error with its throwable. */
    public void a(String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
