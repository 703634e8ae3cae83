/*
 * An EndpointService that ignores every call. applySettings, disconnect, installCertificate and
 * sendCommand do nothing.
 */
package com.evvania.endpoint;

import app.certs.SyncResult;
import com.evvania.libadminkit.SyncRequest;

import java.util.EnumSet;
import java.util.HashMap;

public final class NoOpEndpointListener implements EndpointService {
    @Override // com.evvania.endpoint.EndpointService
    public final void applySettings(HashMap map) {
    }

    @Override // com.evvania.endpoint.EndpointService
    public final void disconnect() {
    }

    @Override // com.evvania.endpoint.EndpointService
    public final SyncResult fetchCertificate(SyncRequest request, EnumSet flags) {
        // Each call returns a new StubSettingsSource of type 0, which holds no commands, policies
        // or settings.
        return new StubSettingsSource(0);
    }

    @Override // com.evvania.endpoint.EndpointService
    public final void installCertificate(String certWithSignature, String id) {
    }

    @Override // com.evvania.endpoint.EndpointService
    public final void sendCommand(String command, String params) {
    }
}
