/*
 * Sends one raw statistics record to native code. The public send encodes the text payload with
 * the platform default charset and adds the Android OS release string. It passes the record type
 * as its explicit integer code rather than the enum itself.
 */
package com.dorrarex.components.statistics.raw;

import android.os.Build;

import java.nio.charset.Charset;

public class RawStatisticsSender {
    /**
     * Only the number from getRecordType reaches native code, so Normal is sent as 0 and Heuristic
     * as 1, whatever the declaration order.
     */
    public static enum RawStatisticsRecordType {
        Normal (0),
        Heuristic (1);

        private final int mType;

        RawStatisticsRecordType(int type) {
            mType = type;
        }

        public int getRecordType() {
            return mType;
        }
    }

    private static native void send(String osVer,
                                    String productVer,
                                    byte[] data,
                                    String bankPass,
                                    boolean sdk,
                                    int locator,
                                    int recordType,
                                    int coalesceTimeout,
                                    int sendingEventVersion
    );

    public static void send(String productVer, String data, String bankPass, boolean sdk, int locator,
                            RawStatisticsRecordType recordType, int coalesceTimeout, int sendingEventVersion) {
        // Build.VERSION.RELEASE is read on every call. A null data string throws
        // NullPointerException before the native method runs.
        send(Build.VERSION.RELEASE, productVer, data.getBytes(Charset.defaultCharset()), bankPass,
                sdk, locator, recordType.getRecordType(), coalesceTimeout, sendingEventVersion);
    }
}
