/*
 * Runs three server sync requests, each the same way. ensureInitialized reloads and checks the
 * endpoint state. Then SyncController's shared instance opens a connection with the empty list
 * from DeviceCapabilities. SyncController.execute then runs one strategy object, for certificates,
 * GCM registration status or custom command statuses. Every request method calls ensureInitialized
 * first, so a missing sync configuration throws Connection$InvalidUrlException before any
 * connection is built.
 */
package unnamed;

import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection$InvalidUrlException;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.flow.GetCertificatesStrategy;
import com.evvania.libadminkit.flow.PutCustomCommandStatusStrategy;
import com.evvania.libadminkit.flow.PutGcmRegistrationStatusStrategy;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class AdminKitSync {
    /**
     * Returns the execute result cast to CertificateData. The null check on the request comes
     * after the initialization check, so an unconfigured endpoint fails with InvalidUrlException
     * even when the argument is null.
     */
    public final CertificateData fetchCertificates(KeyValue KeyValueVar) throws IOException {
        ensureInitialized();
        SyncController instance = SyncController.getInstance();
        List emptyList = DeviceCapabilities.getEmptyList();
        if (KeyValueVar == null) {
            throw new IllegalArgumentException("Certificate request data has not been passed");
        }
        return (CertificateData) SyncController.execute(instance.createConnection(emptyList), new GetCertificatesStrategy(KeyValueVar));
    }

    public final void reportGcmRegistration(String deviceId, String registrationId) throws IOException {
        ensureInitialized();
        SyncController.execute(SyncController.getInstance().createConnection(DeviceCapabilities.getEmptyList()), new PutGcmRegistrationStatusStrategy(deviceId, registrationId));
    }

    public final void reportCustomCommandStatus(Map<String, CustomCommandStatus> map) throws IOException {
        ensureInitialized();
        SyncController.execute(SyncController.getInstance().createConnection(DeviceCapabilities.getEmptyList()), new PutCustomCommandStatusStrategy(map));
    }

    /**
     * Delegates to SecurityCenterSettings.isCurrentSenderId with a fixed sender id string.
     */
    public static boolean isKasperskyEnabled() {
        return SecurityCenterSettings.isCurrentSenderId("kaspersky");
    }

    /**
     * State is reloaded before it is checked, so a configuration saved since the last call is
     * seen. If the state is not fully initialized, this logs the SyncSettingsNotDefined message
     * and throws.
     */
    public static void ensureInitialized() throws Connection$InvalidUrlException {
        AppContext.getHelper().reloadState();
        if (!AppContext.getHelper().getEndpointState().state.isFullyInitialized()) {
            KMSLog.log("Admin Kit synchronization failed: " + ErrorCode.SyncSettingsNotDefined.getErrorMessage());
            throw new Connection$InvalidUrlException();
        }
    }
}
