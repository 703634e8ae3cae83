/*
 * Holds a single license key string that starts empty rather than null. It builds hash input the
 * same way as the other @Parameter-tagged sections: it collects into a fresh HashBuffer, then
 * serializes a read-only view of the items.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$KnoxLicense implements Serializable, Hashable {
    @Parameter(name = "SamsungKlmKey")
    public String klmKey = "";

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
    }
}
