/*
 * Abstract base holding one immutable long, fixed by the constructor.
 */
package com.fenvevel.filedownloader;

public abstract class LongValue {
    public final long value;

    public LongValue(long j) {
        this.value = j;
    }
}
