package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

/**
 * One element of ContainerSettings.containerEntries. The mode fields default to 0, and appId
 * defaults to an empty string, not null.
 */
public class Settings$ContainerEntry implements Serializable, Hashable {
    @Parameter(name = "ContainerAppId")
    public String appId = "";

    @Parameter(name = "ContainerFilesMode")
    public int filesMode = 0;

    @Parameter(name = "ContainerNetMode")
    public int netMode = 0;

    @Parameter(name = "ContainerSmsMode")
    public int smsMode = 0;

    @Parameter(name = "ContainerPhoneMode")
    public int phoneMode = 0;

    @Parameter(name = "ContainerDenyCopy")
    public boolean denyCopyData = false;

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer buffer = new HashBuffer();
        AppUtils.collectHashItems(this, buffer);
        // serializeList receives a read-only view of the collected items.
        return AppUtils.serializeToBytes(Collections.unmodifiableList(buffer.items));
    }
}
