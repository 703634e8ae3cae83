/*
 * LongValue subclass whose constructor just passes the long to super.
 */
package com.fenvevel.filedownloader;

public final class LongValueSubtypeG extends LongValue {
    public LongValueSubtypeG(long j) {
        super(j);
    }
}
