/*
 * Handles the outcome of a TouchDown configuration attempt: success sets a flag in the server
 * settings section and persists it, while failure only logs the reason.
 */
package unnamed;

import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsshared.KMSLog;

public final class TouchDownCallback implements TouchDownResultCallback {
    private SecurityCenterSettings settings;

    public TouchDownCallback(SecurityCenterSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onSuccess() {
        // The cast holds because the factory maps code 16 to ServerSettings.
        ServerSettings serverSettings = (ServerSettings)Settings2.instance.getSection(16);
        serverSettings.setValue(5, Boolean.valueOf(true));
        // Saving after setValue persists the flag.
        serverSettings.save();
        KMSLog.info(SecurityCenterSettings.TAG, "TouchDown successfully configured");
    }

    @Override
    public final void onFailure(String str) {
        KMSLog.warn(SecurityCenterSettings.TAG, "TouchDown configuration failed: " + str);
    }
}
