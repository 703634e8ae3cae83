/*
 * Holds the license override mode, which stays Off unless changed. Hash input comes from
 * collecting this object's parameters into a new HashBuffer and serializing a read-only view of
 * its items.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$LicenseSettings implements Serializable, Hashable {
    @Parameter(name = "LicenseOverrideMode")
    public Settings$LicenseSettings$LicenseOverrideMode licenseOverrideMode = Settings$LicenseSettings$LicenseOverrideMode.Off;

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
    }
}
