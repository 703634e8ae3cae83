/*
 * Concrete LongValue subtype adding nothing; it only forwards its long.
 */
package com.fenvevel.filedownloader;

public final class LongValueSubtypeE extends LongValue {
    public LongValueSubtypeE(long j) {
        super(j);
    }
}
