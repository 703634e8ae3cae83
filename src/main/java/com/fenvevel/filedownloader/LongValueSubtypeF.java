/*
 * Adds no behaviour to LongValue; the type alone distinguishes instances.
 */
package com.fenvevel.filedownloader;

public final class LongValueSubtypeF extends LongValue {
    public LongValueSubtypeF(long j) {
        super(j);
    }
}
