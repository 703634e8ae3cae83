/*
 * Sends a packet by passing its five field arrays, together with the ServiceLocator's native
 * pointer, to a native method, and returns that method's result.
 */
package com.norsavia.wifi.impl;

import com.evvania.ksn.locator.ServiceLocator;

public class PacketSenderImpl implements PacketFilter {
    @Override
    public final boolean accept(StatPacket packet) {
        return sendStatistics(
                ServiceLocator.getInstance().getNativePointer(),
                packet.getBooleanData(),
                packet.getIntData(),
                packet.getLongData(),
                packet.getStringData(),
                packet.getByteData()
        );
    }

    /**
     * Implemented in native code; the arrays are passed in a different order from the one
     * writeExternal uses.
     */
    private native boolean sendStatistics(
            long ksnClient,
            boolean[] boolFields,
            int[] intFields,
            long[] longFields,
            String[] stringFields,
            byte[][] byteFields
    );
}
