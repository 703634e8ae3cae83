/*
 * Holds connection settings: a domain and a server address, both empty by default, and a
 * certificate-check flag that is false by default. Hash input is built by collecting parameters
 * into a fresh HashBuffer and serializing a read-only view of the items.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$TouchDownSettings implements Serializable, Hashable {
    @Parameter(name = "TouchDownDomain")
    public String domain = "";

    @Parameter(name = "TouchDownServerAddress")
    public String server = "";

    /**
     * The field name and its tag read opposite ways: a true value here is stored under the
     * skip-check tag.
     */
    @Parameter(name = "TouchDownSkipCertCheck")
    public boolean allowAnyServerCert = false;

    @Override
	public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
	}
}
