/*
 * Declares the operations of an endpoint connection: disconnecting, sending a named command with
 * an argument string, fetching a certificate for a sync request filtered by strategy options,
 * installing a certificate file with a follow-up command, and applying a settings map. Every
 * method except disconnect may throw IOException.
 */
package com.evvania.endpoint;

import app.certs.SyncResult;
import com.evvania.libadminkit.SyncRequest;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$Options;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

public interface EndpointService {

    void disconnect();

    void sendCommand(String commandName, String arguments) throws IOException;

    SyncResult fetchCertificate(SyncRequest fetchState,
                                EnumSet<GeneralSyncStrategy$Options> filters) throws IOException;

    void installCertificate(String certificateFileName, String subsequentCommand)
            throws IOException;

    void applySettings(HashMap<String, Object> settings) throws IOException;

}
