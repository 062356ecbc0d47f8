/*
 * A ProcFile subtype adding no fields and no parcel creator of its own.
 */
package com.zenleria.LightCleaner.process.models;

public final class Status extends ProcFile {

    protected Status() {
        super(null);
    }
}
