package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$ContainerSettings implements Serializable, Hashable {
    /**
     * elementType tells the parameter mapping to treat each list element as a ContainerEntry. The
     * list starts empty, not null.
     */
    @Parameter(name = Settings.CONTAINER_POLICIES, elementType = Settings$ContainerEntry.class)
    public List<Settings$ContainerEntry> containerEntries = new ArrayList<Settings$ContainerEntry>();

    @Parameter(name = "ContainerFilesEncrypt")
    public boolean filesEncrypt = false;

    /**
     * Defaults to 8, while DeviceSettings.passwordMinLength defaults to 4.
     */
    @Parameter(name = "ContainerAuthMinUserPassword")
    public int authMinUserPassword = 8;

    @Parameter(name = "ContainerAuthMode")
    public int authMode = 0;

    @Parameter(name = "ContainerAuthTimeout")
    public int authTimeout = 0;

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectHashItems(this, hashBuffer);
        return AppUtils.serializeToBytes(Collections.unmodifiableList(hashBuffer.items));
    }
}
